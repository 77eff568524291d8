/*
 * Lets the user change the account password on the server. The submit click checks that all four
 * fields are filled and that both new entries match. It then shows a progress dialog and posts the
 * account, old password and new password from a worker thread through HttpDownloaderPost. The
 * server reply is turned into an info code from 1 to 3 in a Message bundle. myhandler shows the
 * matching toast and dismisses the dialog, and on code 3 it also clears the pwd_flag preference
 * and closes the screen.
 */
package prisaren.oa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import prisaren.oa.R;
import prisaren.oa.bean.HttpDownloaderPost;
import prisaren.oa.splash.SplashActivity;

/**
 * 设置新密码类
 */
public class SetNewPwd_Activity extends Activity {
	EditText mail_edit,old_edit,new1_edit,new2_edit;
	Button btn;
	HttpDownloaderPost hdp; 
	private MyDialog dialog;
		
	@SuppressLint("HandlerLeak") 
	private Handler myhandler = new Handler() {
		@Override  
		public void handleMessage(Message msg) {  
			if (!Thread.currentThread().isInterrupted()) {  
				// Codes come from the reply mapping in the click handler: 1 for a null or 0x11
				// reply, 2 for 0x15, and 3 for 0x17.
				int info = msg.getData().getInt("info");
				if(info==1)
                {
					Toast.makeText(getApplicationContext(),"数据库连接错误", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
                }
				if(info==2)
                {
					Toast.makeText(getApplicationContext(),"原密码验证失败", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
                }
				if(info==3)
                {
					// Uses the shared preference editor held by SplashActivity; commit writes
					// pwd_flag as false before the screen closes.
					SplashActivity.editor.putBoolean("pwd_flag", false);
				    SplashActivity.editor.commit();
					Toast.makeText(getApplicationContext(),"修改成功", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					finish();
                }
			} 
			super.handleMessage(msg);  
		}  
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setnewpwd);		
		mail_edit=(EditText)findViewById(R.id.mail_no);
		old_edit=(EditText)findViewById(R.id.oldpwd);
		new1_edit=(EditText)findViewById(R.id.newpwd1);
		new2_edit=(EditText)findViewById(R.id.newpwd2);
		btn=(Button)findViewById(R.id.setpwd_submit);		
		hdp = new HttpDownloaderPost();		
		dialog = new MyDialog(this, R.style.MyDialog);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any empty field stops here with a toast; fields are not trimmed, so a value made
				// only of spaces counts as filled.
				if(mail_edit.getText().toString().length()!=0&&old_edit.getText().toString().length()!=0&&new1_edit.getText().toString().length()!=0&&new2_edit.getText().toString().length()!=0){
					if(new1_edit.getText().toString().equals(new2_edit.getText().toString())){
						// The dialog is shown on the main thread before the worker starts, and
						// each handled reply dismisses it.
						dialog.show();
						new Thread(){
							public void run(){
								HashMap<String,String> map = new HashMap<String,String>();
								map.put("cid", mail_edit.getText().toString());
								map.put("cpwd", old_edit.getText().toString());
								map.put("npwd", new1_edit.getText().toString());
								// Blocking POST with the keys cid, cpwd and npwd; a reply other
								// than the three handled values posts no message at all.
								String pwd=hdp.download("http://m.campus-oa.example/SetNewPwd.php?", map);
								if(pwd == null || pwd.equals("0x11")){
						        	Message msg = new Message();  
					                Bundle b = new Bundle();
					                b.putInt("info", 1);
					                msg.setData(b);
					                myhandler.sendMessage(msg);
						        }
								else if(pwd.equals("0x15")){
						        	Message msg = new Message();  
					                Bundle b = new Bundle();
					                b.putInt("info", 2);
					                msg.setData(b);
					                myhandler.sendMessage(msg);
						        }
								else if(pwd.equals("0x17")){
						        	Message msg = new Message();  
					                Bundle b = new Bundle();
					                b.putInt("info", 3);
					                msg.setData(b);
					                myhandler.sendMessage(msg);
						        }		    
							}
						}.start();
					}
					else
					    Toast.makeText(getApplicationContext(), "密码不一致", Toast.LENGTH_SHORT).show();	
				}
				else
					Toast.makeText(getApplicationContext(), "邮箱，密码不能为空", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void setnewpwd_back(View v){
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
