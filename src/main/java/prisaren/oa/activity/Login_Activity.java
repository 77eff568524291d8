/*
 * Signs a teacher or student in by posting the entered id and password to the endpoint chosen by
 * the role radio buttons, with the teacher URL as the default. The request runs on a new thread,
 * which turns the reply into an integer code and sends it to myhandler on the UI thread. The
 * handler shows a message for the error codes. For codes 31 and 14 it stores the user id in the
 * preferences editors held by SplashActivity and opens MainActivity.
 */
package prisaren.oa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.HashMap;

import prisaren.oa.R;
import prisaren.oa.bean.HttpDownloaderPost;
import prisaren.oa.splash.SplashActivity;

public class Login_Activity extends Activity {
	private Button btn_submit;
	private EditText editText_uid;
	private EditText editText_pwd;
	private MyDialog dialog;

	private RadioGroup roleGroup = null; // 登录角色选择
	private RadioButton tech_rb = null; // 教师
	private RadioButton stud_rb = null; // 学生

	HttpDownloaderPost hdp;

	/**
	 * The role listener replaces this value. The worker thread reads whichever URL is set when the
	 * button is pressed.
	 */
	String submit_url = "http://oa.campus.example/getVerifyTechAuth.php?";

	String uid;
	String pwd;
	
	Boolean flag2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);

		editText_uid = (EditText) findViewById(R.id.edit_uid);
		editText_pwd = (EditText) findViewById(R.id.edit_pwd);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		// 单选按钮
		roleGroup = (RadioGroup) findViewById(R.id.add_radioGourp);
		tech_rb = (RadioButton) findViewById(R.id.rb_tech);
		stud_rb = (RadioButton) findViewById(R.id.rb_stud);
		// 注册监听事件
		roleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (tech_rb.getId() == checkedId) { // 当为教师时
					// 判断教师登陆地址
					submit_url = "http://oa.campus.example/getVerifyTechAuth.php?";
					Toast.makeText(Login_Activity.this, "您选择了教师",
							Toast.LENGTH_SHORT).show();
				} else if (stud_rb.getId() == checkedId) { // 当为学生时
					submit_url = "http://oa.campus.example/getVerifyLogin.php?";
					Toast.makeText(Login_Activity.this, "您选择了学生",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
		hdp = new HttpDownloaderPost();
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both fields are trimmed and sent even when empty; nothing is checked locally
				// before the request.
				uid = editText_uid.getText().toString().trim();
				pwd = editText_pwd.getText().toString().trim();
				dialog = new MyDialog(Login_Activity.this, R.style.MyDialog);
				dialog.show();

				final Message msg = new Message();
				final Bundle bundle = new Bundle();
				new Thread() {
					@Override
					public void run() {
						try {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("cid", uid);
							map.put("cpwd", pwd);
							String result = hdp.download(submit_url, map);
							
							// The code after 0x is parsed as decimal. For example, a reply of 0x31
							// splits into an empty string and 31, giving 31. A null reply, a reply
							// without 0x, or non-numeric text after it throws and falls through to
							// code 15 below.
							String[] datas = result.split("0x");
							
							bundle.putInt("info", Integer.parseInt(datas[1]));
							msg.setData(bundle);
							myhandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							// 无应答或应答无法识别：按登陆失败提示
							bundle.putInt("info", 15);
							msg.setData(bundle);
							myhandler.sendMessage(msg);
						}
					}
				}.start();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	public Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler was created on the main thread, so this tests the UI thread's interrupt
			// flag, not the worker's.
			if (!Thread.currentThread().isInterrupted()) {
				int info = msg.getData().getInt("info");
				// A code other than 32, 31, 11, 14 or 15 matches no case and leaves the progress
				// dialog showing.
				switch (info) {
				case 32:
					// 密码错误
					Toast.makeText(getApplicationContext(), "账号或密码错误",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					break;
				case 31:
					// Both editors are committed before MainActivity starts, so the stored
					// LoginUid is in place for later screens such as the feedback page.
					SplashActivity.editor.putBoolean("login_flag", false);
					SplashActivity.editorUid.putString("LoginUid", uid);
					SplashActivity.editor.commit();
					SplashActivity.editorUid.commit();
					dialog.dismiss();
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), MainActivity.class);
					startActivity(intent);
					Login_Activity.this.finish();
					overridePendingTransition(R.anim.alpha_anim_in,
							R.anim.alpha_anim_out);
					break;
				case 11:
					Toast.makeText(getApplicationContext(), "数据库连接错误",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					break;
				// Code 14 takes exactly the same path as 31.
				case 14:
					SplashActivity.editor.putBoolean("login_flag", false);
					SplashActivity.editorUid.putString("LoginUid", uid);
					SplashActivity.editor.commit();
					SplashActivity.editorUid.commit();
					dialog.dismiss();
					Intent intent2 = new Intent();
					intent2.setClass(getApplicationContext(), MainActivity.class);
					startActivity(intent2);
					Login_Activity.this.finish();
					overridePendingTransition(R.anim.alpha_anim_in,
							R.anim.alpha_anim_out);
					break;
				case 15:
					// 登陆失败
					Toast.makeText(getApplicationContext(), "登陆失败",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
}
