/*
 * Settings screen in which each row click is routed by view id through rlClickListener. A row can
 * open a sub-screen, the font-size picker, logout or an update check. The update check fetches
 * version XML on a worker thread, and MyContentHandler collects NewVersion entries into OaList.
 * mHandler then compares the first entry's NVNum with Constant.curVersion and either reports that
 * the app is current or offers the download. Font size and login state live in SplashActivity's
 * shared preferences and editor, which must exist before this activity is constructed because a
 * field initializer reads them.
 */
package prisaren.oa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import prisaren.oa.R;
import prisaren.oa.bean.Constant;
import prisaren.oa.bean.Util;
import prisaren.oa.splash.GuideActivity;
import prisaren.oa.splash.SplashActivity;
import prisaren.oa.uis.WiperSwitch;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 设置类
 */
public class Setting_Activity extends Activity implements WiperSwitch.OnChangedListener {
	private RelativeLayout rl_ClearBuff, rl_modpwd, rl_about, rl_WelCome,
			rl_exit, rl_FeedBack, rl_check, rl_fontSize;
	private TextView fontTV, LoginName;
	/**
	 * Filled by the parser on the worker thread; checkVersion clears it before each request, so a
	 * non-empty list means the latest reply held a NewVersion element.
	 */
	private List<Map<String, Object>> OaList = new ArrayList<Map<String, Object>>();
	private Map<String, Object> map = null;
	/**
	 * Set from the first entry's NVNum when a check succeeds.
	 */
	private String newVersion = "";
	/**
	 * A new progress dialog is made for each update check, and mHandler dismisses it on either
	 * outcome.
	 */
	private MyDialog dialog;
	/**
	 * Index into fontArray, read once at construction with 2 as the default; a stored value must
	 * lie in 0 to 4 to index the five labels.
	 */
	int arrayIndex = SplashActivity.preferences.getInt("fontSize", 2);
	String[] fontArray = new String[] { "超小", "小", "标准", "大", "超大" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		initView();
	}

	public void initView() {
		rl_ClearBuff = (RelativeLayout) findViewById(R.id.setting_rl_ClearBuff);
		rl_modpwd = (RelativeLayout) findViewById(R.id.setting_rl_modpwd);
		rl_about = (RelativeLayout) findViewById(R.id.setting_rl_about);
		rl_WelCome = (RelativeLayout) findViewById(R.id.setting_rl_WelCome);
		rl_check = (RelativeLayout) findViewById(R.id.setting_rl_check);
		rl_FeedBack = (RelativeLayout) findViewById(R.id.setting_rl_FeedBack);
		rl_exit = (RelativeLayout) findViewById(R.id.setting_rl_exit);
		rl_fontSize = (RelativeLayout) findViewById(R.id.setting_rl_FontSize);

		fontTV = (TextView) findViewById(R.id.fontTV);
		fontTV.setText(fontArray[arrayIndex]);
		LoginName = (TextView) findViewById(R.id.textView2);
		// Shows the stored login uid, or the fixed default text when none is saved.
		LoginName.setText(SplashActivity.LoginUid.getString("LoginUid",
				"JLUOAAPP"));

		rl_ClearBuff.setOnClickListener(rlClickListener);
		rl_modpwd.setOnClickListener(rlClickListener);
		rl_about.setOnClickListener(rlClickListener);
		rl_WelCome.setOnClickListener(rlClickListener);
		rl_check.setOnClickListener(rlClickListener);
		rl_FeedBack.setOnClickListener(rlClickListener);
		rl_exit.setOnClickListener(rlClickListener);
		rl_fontSize.setOnClickListener(rlClickListener);
		
		WiperSwitch wiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch1);
		// The switch starts off on every creation; its state is not loaded from preferences.
		wiperSwitch.setChecked(false);
		wiperSwitch.setOnChangedListener(this);
	}
	/**
	 * 获取所有列表点击事件
	 */
	private View.OnClickListener rlClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			Intent intent = new Intent();
			switch (id) {
			case R.id.setting_rl_exit:
				// Logout stores login_flag as true, then sends the user to the home screen with a
				// new-task intent; only this activity is finished.
				SplashActivity.editor.putBoolean("login_flag", true);
				SplashActivity.editor.commit();
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
				finish();
				break;
			case R.id.setting_rl_modpwd:
				intent.setClass(Setting_Activity.this, SetNewPwd_Activity.class);
				Setting_Activity.this.startActivity(intent);
				break;
			case R.id.setting_rl_FontSize:
				setFontSize();
				break;
			case R.id.setting_rl_ClearBuff:
				Toast.makeText(Setting_Activity.this, "已经清除缓存", Toast.LENGTH_SHORT)
						.show();
				break;
			case R.id.setting_rl_about:
				intent.setClass(Setting_Activity.this, About_Activity.class);
				Setting_Activity.this.startActivity(intent);
				break;
			case R.id.setting_rl_WelCome:
				intent.setClass(Setting_Activity.this, GuideActivity.class);
				Setting_Activity.this.startActivity(intent);
				break;
			case R.id.setting_rl_FeedBack:
				intent.setClass(Setting_Activity.this, Feedback_Activity.class);
				Setting_Activity.this.startActivity(intent);
				break;
			case R.id.setting_rl_check:
				// A new dialog is made per check so that mHandler dismisses the one shown for this
				// request.
				dialog = new MyDialog(Setting_Activity.this, R.style.MyDialog);
				dialog.show();
				checkVersion("http://m.campus-oa.example/getVersion.php?id=2");
				break;
			}
		}
	};
	/**
	 * 检查更新
	 * @param url
	 */
	public void checkVersion(final String url) {
		// Cleared on the main thread before the worker starts, so entries from an earlier check
		// cannot be mistaken for this result.
		OaList.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String xmlStr = Util.GetHttpForAboutAndNewVersion(url);
				if (xmlStr != null) {
					try {
						SAXParserFactory factory = SAXParserFactory
								.newInstance();
						SAXParser parser = factory.newSAXParser();
						XMLReader reader = parser.getXMLReader();
						// 不解析外部实体
						reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
						reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						MyContentHandler myContentHandler = new MyContentHandler();
						reader.setContentHandler(myContentHandler);
						reader.parse(new InputSource(new StringReader(xmlStr)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Success needs at least one parsed NewVersion entry. A parse error with
					// nothing collected reports failure, while a partial list still counts as
					// success.
					mHandler.obtainMessage(OaList.isEmpty() ? Constant.MSG_FAILURE : Constant.MSG_SUCCESS, OaList).sendToTarget();
				} else {
					mHandler.obtainMessage(Constant.MSG_FAILURE, null).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * 提示消息接收
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.MSG_SUCCESS:
				if (msg.obj != null) {
					dialog.dismiss();
					List<Map<String, Object>> tmp = (List<Map<String, Object>>) msg.obj;
					// Only the first NewVersion entry is used. A compareVersion result of 0 or
					// less gives the up-to-date toast; a positive result opens a confirm dialog
					// whose message is the entry's NCon text.
					newVersion = (String) tmp.get(0).get("NVNum");
					if(Util.compareVersion(newVersion, Constant.curVersion)<=0){
						Toast.makeText(getApplicationContext(), "当前已是最新版本",
								Toast.LENGTH_SHORT).show();
					}else{
						new AlertDialog.Builder(Setting_Activity.this)
						.setTitle("确认下载新版本").setMessage((String) tmp.get(0).get("NCon"))
						.setPositiveButton("是", new posBtnListener())
						.setNegativeButton("否", null).show();
					}
				}
				break;
			case Constant.MSG_FAILURE:
				// Covers a null reply as well as a reply with no NewVersion element, and dismisses
				// the dialog before the toast.
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "检查更新失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * 字体选择
	 */
	public void setFontSize() {
		// Re-read here so the dialog pre-selects the size stored most recently, not the value read
		// at construction.
		arrayIndex = SplashActivity.preferences.getInt("fontSize", 2);

		new AlertDialog.Builder(this).setTitle("请选择").setIcon(
				android.R.drawable.ic_dialog_info).setSingleChoiceItems(
				fontArray, arrayIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen position is stored as the new index and committed at once;
						// here only this label is resized to match.
						SplashActivity.editor.putInt("fontSize", which);
						SplashActivity.editor.commit();
						dialog.dismiss();
						fontTV.setText(fontArray[which]);
						Util.setTextSize(fontTV, which);
					}
				}).show();
	}

	private class MyContentHandler extends DefaultHandler {
		String tagName;
		String NTime;
		String NVNum;
		String NCon;

		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attr) throws SAXException {
			// Every start tag resets the three accumulators and the routing name, so text is
			// gathered per element, and the map exists only from a NewVersion start tag onward.
			tagName = localName;
			NTime = NVNum = NCon = "";
			if (localName.equals("NewVersion")) {
				map = new HashMap<String, Object>();
			}
		}

		@Override
		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {
			// Clearing the name makes whitespace between elements fall through every branch in
			// characters().
			tagName = "";
			if (localName.equals("NewVersion")) {
				OaList.add(map);
			}
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// Text may arrive in several chunks, so each chunk is appended and the map entry
			// rewritten with the value so far.
			if (tagName.equals("NTime")) {
				NTime += new String(ch, start, length);
				map.put("NTime", NTime);
			} else if (tagName.equals("NVNum")) {
				NVNum += new String(ch, start, length);
				map.put("NVNum", NVNum);
			} else if (tagName.equals("NCon")) {
				NCon += new String(ch, start, length);
				map.put("NCon", NCon);
			}
		}
	}
	private class posBtnListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent();  
	        // Hands the package URL to whichever app handles the VIEW action for it.
	        intent.setAction("android.intent.action.VIEW");  
	        Uri content_url = Uri.parse("http://m.campus-oa.example/OAApp.apk");  
	        intent.setData(content_url);
	        Setting_Activity.this.startActivity(intent);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the MobclickAgent.onPause call below so the analytics agent sees when this
		// screen is shown.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 *WiperSwitch值：此功能未完成
	 */
	@Override
	public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
		if(checkState){
			Toast.makeText(this, "夜间模式开-此功能正在开发中", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "夜间模式关", Toast.LENGTH_SHORT).show();
		}
	}
	public void notice_back(View view){
		finish();
		overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back finishes with the reverse slide animation, and the event is still passed to the
    	// superclass afterwards.
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		finish();
    		overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
