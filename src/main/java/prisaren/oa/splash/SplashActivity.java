/*
 * Opens the two preference files into static fields, then after 1.5 seconds starts either the
 * login screen or the main screen and finishes itself.
 */
package prisaren.oa.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import prisaren.oa.R;
import prisaren.oa.activity.Login_Activity;
import prisaren.oa.activity.MainActivity;

/**
 * 启动页：显示片刻后，未登录时进入登录页，已登录时进入主页
 */
public class SplashActivity extends Activity {
	/** 设置（login_flag、fontSize等） **/
	public static SharedPreferences preferences, LoginUid;
	/**
	 * These are assigned only in onCreate, so they stay null until a splash has been created in
	 * this process.
	 */
	public static SharedPreferences.Editor editor, editorUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		preferences = getSharedPreferences("oa_settings", MODE_PRIVATE);
		editor = preferences.edit();
		LoginUid = getSharedPreferences("oa_login_uid", MODE_PRIVATE);
		editorUid = LoginUid.edit();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				// login_flag defaults to true, so a first run with no stored value goes to login;
				// only a stored false leads to the main screen.
				if (preferences.getBoolean("login_flag", true)) {
					intent.setClass(SplashActivity.this, Login_Activity.class);
				} else {
					intent.setClass(SplashActivity.this, MainActivity.class);
				}
				startActivity(intent);
				SplashActivity.this.finish();
				// Called right after starting the next screen, so the two fade animations apply to
				// this switch.
				overridePendingTransition(R.anim.alpha_anim_in, R.anim.alpha_anim_out);
			}
		}, 1500);
	}
}
