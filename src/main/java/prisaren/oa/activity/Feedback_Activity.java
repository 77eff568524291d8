/*
 * Lets the user send a text comment to the server and shows a list of recent comments fetched as
 * XML. initView starts a background download through setListData. A SAX handler fills the shared
 * OaList with one map per CommetItem element, and the list is then posted to mHandler, which
 * builds the adapter on the UI thread. Submitting runs Util.FeedBackPostHttp on another thread and
 * reports to fdHandler, which closes the screen when the reply is the success code.
 */
package prisaren.oa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import prisaren.oa.bean.FeedBackListViewAdapter;
import prisaren.oa.bean.Util;
import prisaren.oa.splash.SplashActivity;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Feedback_Activity extends Activity {
	/**数据源**/
	private List<Map<String,Object>> OaList = new ArrayList<Map<String,Object>>();
	/**当前解析的条目**/
	private Map<String,Object> map = null;
	/**listview**/
	private ListView mListView;
	/**数据适配器**/
	private FeedBackListViewAdapter adapter;
	/**activty**/
	private Activity mAty = this;

	private EditText mEdt;
	
	private Button clearBtn,submitBtn;

	private ProgressBar bar;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);		
		initView();
	}

	public void initView() {
		bar = (ProgressBar) findViewById(R.id.notice_probar);
		mListView = (ListView) findViewById(R.id.fd_listview);
		mEdt = (EditText) findViewById(R.id.fd_edt);
		clearBtn = (Button)findViewById(R.id.fd_clear);
		submitBtn = (Button)findViewById(R.id.fd_submit);
		clearBtn.setOnClickListener(new btnClickListener());
		submitBtn.setOnClickListener(new btnClickListener());
		setListData("http://oa.campus.example/GetTopCommet.php", Constant.MSG_LOAD_FRESH);
	}
	
	
	private class btnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.fd_clear:
				mEdt.setText("");
				break;
			case R.id.fd_submit:{
				String content = mEdt.getText().toString().trim();
				if("".equals(content)){
					Toast.makeText(mAty, "请输入内容再提交", Toast.LENGTH_SHORT).show();
				}else{
					// The user id comes from the LoginUid preference that Login_Activity writes on
					// success, falling back to OAAPP when none is stored.
					submitCom(SplashActivity.LoginUid.getString("LoginUid","OAAPP"), content, "http://oa.campus.example/SetNewCommet.php");
				}
			}
				break;
			}
			
		}
		
	}
	
	
	
	@SuppressLint("HandlerLeak")
	private Handler fdHandler = new Handler(){		
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Constant.MSG_SUCCESS:
				if(msg.obj != null){
					bar.setVisibility(View.INVISIBLE);
					String result = (String)msg.obj;
					// Only the exact reply 0x21 counts as accepted: the text box is cleared and
					// the screen closes. Any other reply text is reported as a failed submission.
					if(result.equals("0x21"))
                    {
                    	Toast.makeText(mAty, "提交成功", Toast.LENGTH_SHORT).show();
                    	mEdt.setText("");
                    	mAty.finish();
                    }
					else
					{
						Toast.makeText(mAty, "提交失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case Constant.MSG_FAILURE:
				bar.setVisibility(View.INVISIBLE);
				Toast.makeText(mAty, "提交失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.MSG_LOAD_FRESH:

				if (msg.obj != null) {
					bar.setVisibility(View.INVISIBLE);
					//数据显示到列表
					List<Map<String, Object>> tmp = (List<Map<String, Object>>) msg.obj;
					adapter = new FeedBackListViewAdapter(mAty, tmp);
					mListView.setAdapter(adapter);
				}
				break;
			case Constant.MSG_FAILURE:
				bar.setVisibility(View.INVISIBLE);
				Toast.makeText(mAty, "加载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	
	/**
	 * A null reply becomes MSG_FAILURE. Any other string goes to fdHandler as MSG_SUCCESS and is
	 * checked there.
	 */
	public void submitCom(final String userid,final String content,final String url){
		bar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = Util.FeedBackPostHttp(userid, content, url);
				if(result != null){
					fdHandler.obtainMessage(Constant.MSG_SUCCESS, result).sendToTarget();
				}else{
					fdHandler.obtainMessage(Constant.MSG_FAILURE, null).sendToTarget();
				}
			}
		}).start();
	}
	

	/**
	 * loadType is the message code used on success, so the caller picks which mHandler case
	 * renders the list. Only MSG_LOAD_FRESH is handled there.
	 */
	public void setListData(final String url,final int loadType) {
		new Thread(new Runnable() {
			public void run() {
				String xmlStr = Util.GetHttp(url);
				if (xmlStr != null) {
					try {
						// ----取得SAXParserFactory的实例----
						SAXParserFactory factory = SAXParserFactory.newInstance();
						// ----从factory中取得SAXParser的对象----
						SAXParser parser = factory.newSAXParser();
						// ----从parser中取得XMLReader----
						XMLReader xmlReader = parser.getXMLReader();
						// ----外部实体一律解析为空，不读取外部资源----
						xmlReader.setEntityResolver(new EntityResolver() {
							@Override
							public InputSource resolveEntity(String publicId, String systemId) {
								return new InputSource(new StringReader(""));
							}
						});
						// ----创建MyContentHandler对象，不可用new DefaultHandler()----
						DefaultHandler handle = new MyContentHandler();
						// ----为xmlReader配置ContentHandler----
						xmlReader.setContentHandler(handle);
						xmlReader.parse(new InputSource(new StringReader(xmlStr)));

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent even if parsing threw, so items finished before the error are still
					// shown. Only a null download counts as a load failure.
					mHandler.obtainMessage(loadType, OaList).sendToTarget();
				} else {
					mHandler.obtainMessage(Constant.MSG_FAILURE, null).sendToTarget();
				}
			}
		}).start();
	}
	
	
	public void notice_back(View v) {
		this.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/** 按键后退监控 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();			
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);        //在当前上下文启用SDK功能
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);         //在当前上下文废弃SDK功能
	}
	
	//--------------------------------以下是自己写的ContentHandler-------------
	// 要求：要来自org.xml.sax.helpers包或其子类
	private class MyContentHandler extends DefaultHandler {
		/**
		 * Text gathered so far for each field of the current element; startElement resets all
		 * five.
		 */
		String CID;
		String Userid;
		String Substat;
		String Subtime;
		String Subcon;
		// 当前标记的名字
		String tagName;
		/**
		 * 方法介绍：读取标记内的文字，按当前标记名存入map
		 * 
		 */
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// 判断当前应该进行什么处理，取决于当前的标记的名字
			if (tagName.equals("CID")) {
				// SAX may split one element's text across several characters calls, so the text is
				// appended and the map entry is rewritten with the whole value each time. Here %26
				// is turned back into &.
				CID += new String(ch, start, length);
				map.put("CID", CID.replace("%26", "&"));
			} else if (tagName.equals("Userid")) {
				Userid += new String(ch, start, length);
				map.put("Userid", Userid);
			} else if (tagName.equals("Substat")) {
				Substat += new String(ch, start, length);
				map.put("Substat", Substat.replace("%26", "&"));
			} else if (tagName.equals("Subtime")) {
				Subtime += new String(ch, start, length);
				// Drops the last three characters of the time text; for example, a 19-character
				// value keeps its first 16. When fewer than three characters have arrived,
				// Math.max keeps substring from failing and the result is an empty string.
				map.put("Subtime", Subtime.substring(0,Math.max(0, Subtime.length()-3)));
			}else if (tagName.equals("Subcon")) {
				Subcon += new String(ch, start, length);
				map.put("Subcon", Subcon);
			} 
			
		}

		/**
		 * 方法介绍：结束标记时清空标记名，条目结束时加入数据源
		 * 
		 */
		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {
			// Clearing the tag name makes characters ignore whitespace between elements, so it is
			// not appended to the field that just closed.
			tagName = "";
			if (localName.equals("CommetItem")) {
				OaList.add(map);
			}
		}

		/**
		 * 方法介绍：记录开始标记名，条目开始时新建map
		 * 
		 */
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			tagName = localName;
			// Reset at every start tag, not only CommetItem, so each field collects text from its
			// own element only.
			CID = Userid = Substat = Subtime = Subcon = "";
			if (localName.equals("CommetItem")) {
				map = new HashMap<String, Object>();
			}
		}

	}
}
