/*
 * Runs a keyword search against the OA server and lists the matching notices. A button click
 * GBK-encodes the trimmed keyword into a page-1 query URL. setListData fetches that URL on a
 * worker thread, and MyContentHandler turns each MsgItem element into a map appended to OaList.
 * The list is then handed to mHandler on the main thread, which binds it to the ListView and keeps
 * it as OaListItem. Item clicks read OaListItem by position to open the notice detail screen.
 */
package prisaren.oa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import prisaren.oa.R;
import prisaren.oa.bean.Constant;
import prisaren.oa.bean.OAListViewAdapter;
import prisaren.oa.bean.Util;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 搜索通知列表类
 */
public class Search_Activity extends Activity {
	public OAListViewAdapter adapter;
	/**
	 * Collects the maps parsed for the current request; the SAX handler appends to it on the
	 * worker thread, and mHandler replaces it with a new empty list after each successful result.
	 */
	public List<Map<String, Object>> OaList = new ArrayList<Map<String,Object>>();
	/**
	 * Holds the list the ListView was last built from, so a clicked position indexes the same rows
	 * the adapter shows.
	 */
	public List<Map<String, Object>> OaListItem = new ArrayList<Map<String,Object>>();
	public String id;
	public String page;
	/**
	 * Map for the MsgItem element being parsed; it is created at that element's start tag and
	 * appended to OaList at its end tag.
	 */
	public Map<String, Object> map = null;
	private ListView mListView;
	private EditText edt_keyword;
	private ImageButton imbtn_search;
	private Activity mAty = this;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj is OaList itself, so after binding it becomes OaListItem and OaList is
			// replaced; the next search then parses into a fresh list and leaves the displayed one
			// untouched.
			case Constant.MSG_SUCCESS:
				if(msg.obj != null){
					List<Map<String, Object>> tmp = (List<Map<String, Object>>) msg.obj;
					adapter = new OAListViewAdapter(mAty, tmp);
					mListView.setAdapter(adapter);
					OaListItem = OaList;
					OaList = new ArrayList<Map<String, Object>>();
				}
				break;
			case Constant.MSG_FAILURE:
				Toast.makeText(mAty, "加载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		initView();
	}
	/**
	 * 初始化函数
	 */
	public void initView(){
		edt_keyword = (EditText) findViewById(R.id.edt_keyword);
		imbtn_search = (ImageButton) findViewById(R.id.imbtn_search);
		
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(new itemClickListener());
		
		imbtn_search.setOnClickListener(new imbtnClickListener());
	}
	/**
	 * 加载数据
	 * @param url
	 */
	public void setListData(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request blocks, so it runs here off the main thread; a null reply is
				// reported as a failed load.
				String xmlStr = Util.GetHttp(url);
				if(xmlStr != null){
					try {
						SAXParserFactory factory = SAXParserFactory.newInstance() ;
						SAXParser parser = factory.newSAXParser() ;
						XMLReader reader = parser.getXMLReader() ;
						// 不解析外部实体
						reader.setFeature("http://xml.org/sax/features/external-general-entities", false) ;
						reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false) ;
						MyContentHandler myContentHandler = new MyContentHandler() ;
						reader.setContentHandler(myContentHandler) ;
						reader.parse(new InputSource(new StringReader(xmlStr))) ;
					} catch (Exception e) {
						e.printStackTrace();
					}    
					// Success is sent even when parsing throws, so the list may hold only the
					// items read before the error, or none at all.
					mHandler.obtainMessage(Constant.MSG_SUCCESS,OaList).sendToTarget();
				}
				else {
					mHandler.obtainMessage(Constant.MSG_FAILURE,null).sendToTarget(); 
				}
			}
		}).start();
	}
	/**
	 * XML解析类
	 */
	private class MyContentHandler extends DefaultHandler {
		String tagName;
		String CTitle;
		String CID;
		String CAuthor;
		String CTime;
		String CTop;
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attr) throws SAXException {
			// Remembering the element name lets characters() route text, and resetting every
			// accumulator here gathers text per element, e.g. <CTitle>ab</CTitle> ends with CTitle
			// "ab".
			tagName = localName;
			CTitle = CID = CAuthor = CTime = CTop = "";
			if(localName.equals("MsgItem")){
				map = new HashMap<String, Object>();
			}
		}
		@Override
		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {
			// Clearing the name makes whitespace between elements fall through every branch in
			// characters().
			tagName = "";
			if(localName.equals("MsgItem")){
				OaList.add(map);
			}
		}
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// The parser may deliver one element's text in several chunks, so each chunk is
			// appended and the map entry rewritten with the whole value so far; an element with no
			// text leaves its key absent from the map.
			if(tagName.equals("CTitle")){
				CTitle += new String(ch,start,length) ;
				map.put("CTitle", CTitle);
			}
			else if(tagName.equals("CID")){
				CID += new String(ch,start,length) ;
				map.put("CID", CID);
			}
			else if(tagName.equals("CAuthor")){
				CAuthor += new String(ch,start,length) ;
				map.put("CAuthor", CAuthor);
			}
			else if(tagName.equals("CTime")){
				CTime += new String(ch,start,length) ;
				map.put("CTime", CTime);
			}
			else if(tagName.equals("CTop")){
				CTop += new String(ch,start,length) ;
				map.put("CTop", CTop);
			}
		}
	}
	/**
	 * 搜索按钮
	 */
	private class imbtnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Input that is empty after trimming is rejected before any request is made.
			String keyStr = edt_keyword.getText().toString().trim();
			if(keyStr.equals(""))
				Toast.makeText(mAty, "输入不能为空", Toast.LENGTH_SHORT).show();
			else{
				try {
					// The keyword is percent-encoded from its GBK bytes, and only the first result
					// page is requested.
					keyStr = URLEncoder.encode(keyStr, "gbk");
					setListData("http://m.campus-oa.example/Search.php?key="
			                + keyStr + "&p=1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
			}
		}	
	}
	/**
	 * 列表项监听
	 *
	 */
	private class itemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// Keys absent from the parsed map give null extras; CTop is parsed but not passed on.
			intent.putExtra("CID", (String) OaListItem.get(position).get("CID"));
			intent.putExtra("CTitle", (String) OaListItem.get(position).get("CTitle"));
			intent.putExtra("CTime", (String) OaListItem.get(position).get("CTime"));
			intent.putExtra("CAuthor", (String) OaListItem.get(position).get("CAuthor"));
			intent.setClass(mAty, Notice_Con_Activity.class);
			Search_Activity.this.startActivity(intent);
			overridePendingTransition(R.anim.out_to_left,R.anim.in_from_right);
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
}
