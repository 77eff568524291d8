/*
 * Lists the contacts of one department. The caller supplies the list URL and the page title as
 * intent extras, and initView shows the title and calls setListData. Its worker thread downloads
 * the XML and parses it with MyContentHandler into addressList, one map per Message element. The
 * list is then posted to mHandler, which hides the progress bar and binds the maps to list rows
 * through a SimpleAdapter.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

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

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class AddrDetail_Activity extends Activity{
	private TextView tv_Title;
	private ProgressBar bar;
	private ListView mListView;
	private Activity mAty = this;
	/**
	 * Built up on the worker thread by MyContentHandler and read by mHandler on the main thread
	 * once parsing has finished.
	 */
	private List<Map<String, Object>> addressList = new ArrayList<Map<String, Object>>();
	private Map<String, Object> map = null;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addrdetail_layout);
		initView();
	}
	
	public void initView(){
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		tv_Title = (TextView)findViewById(R.id.titletext);
		String titleStr = intent.getStringExtra("title");
		// The title extra must be present, since it is trimmed directly. Trimming also strips the
		// leading spaces that AddrSubList_Activity puts on sub-department names.
		titleStr = titleStr.trim();
		tv_Title.setText(titleStr);
		bar = (ProgressBar)findViewById(R.id.notice_probar);
		mListView =  (ListView)findViewById(R.id.listView);
		setListData(url);
	}
	
	public void setListData(final String url){
		new Thread(new Runnable(){
			@Override
			public void run() {
				String xmlStr = Util.GetHttp(url);
				if(xmlStr != null){
					try{
			            SAXParserFactory factory = SAXParserFactory.newInstance();
			            SAXParser parse = factory.newSAXParser();
			            XMLReader reader = parse.getXMLReader();
			            MyContentHandler myHandler = new MyContentHandler();
			            reader.setContentHandler(myHandler);
			            reader.parse(new InputSource(new StringReader(xmlStr)));
					}catch(Exception e){
						e.printStackTrace();
					}
					// Sent even when parsing threw, so rows parsed before the error are still
					// shown. A null download sends MSG_FAILURE instead.
					mHandler.obtainMessage(Constant.MSG_SUCCESS, addressList).sendToTarget();
				}else{
					mHandler.obtainMessage(Constant.MSG_FAILURE, null).sendToTarget();
				}
			}		
		}).start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Hidden for every message, so a failed download also stops the spinner and leaves the
			// list empty.
			bar.setVisibility(View.INVISIBLE);
			switch (msg.what) {
			case Constant.MSG_SUCCESS:
				if(msg.obj != null)
				{
					List<Map<String, Object>>tmp =(List<Map<String, Object>>)msg.obj;
					// The key array and the view id array are matched by position: Name fills
					// addr_name, zhiwu fills addr_zhiwu, and so on through telephone.
					SimpleAdapter adapter = new SimpleAdapter(mAty, tmp,R.layout.addrdetail_list_item,
														new String[]{"Name","zhiwu","oname","address", "telephone"},
														new int[]{R.id.addr_name,R.id.addr_zhiwu, R.id.addr_oname, R.id.addr_address, R.id.addr_telephone});
					mListView.setAdapter(adapter);		
					}
				break;
			}
		}
	};
	
	private class MyContentHandler extends DefaultHandler{
        String Name, zhiwu, oname, address, telephone;
        String tagName;

	    @Override
        public void startElement(String namespaceURI, String localName, String qName, Attributes attr) throws SAXException{
            // Remembers the open element so characters knows which field the text belongs to.
            // endElement clears it, so text between elements is not stored.
            tagName = localName;
            if(localName.equals("Message")){
            	map = new HashMap<String, Object>();
            }
        }
        @Override
        public void endElement(String namespaceURI, String localName, String qName) throws SAXException{
            tagName = "";
            if(localName.equals("Message")){
                 addressList.add(map);
            }
        }
        @Override
        public void characters(char[] ch, int start, int length) throws SAXException{
            // Each recognised child writes its text into the current map under the element's own
            // name, and these are the keys the adapter in mHandler reads.
            if(tagName.equals("Name")){
            	Name = new String(ch, start, length);
                map.put("Name", Name);
            }else if(tagName.equals("zhiwu")){
            	zhiwu = new String(ch, start, length);
                map.put("zhiwu", zhiwu);
            }else if(tagName.equals("oname")){
            	oname = new String(ch, start, length);
                map.put("oname", oname);
            }else if(tagName.equals("address")){
            	address = new String(ch, start, length);
                map.put("address", address);
            }else if(tagName.equals("telephone")){
            	telephone = new String(ch, start, length);
                map.put("telephone", telephone);
            }
        }
	}
	
	public void notice_back(View view)
	{
		finish();
		// The exit animation is applied after finish so the page slides out to the right.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
		@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键：关闭页面并播放退出动画
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}
		@Override
		public void onResume() {
			super.onResume();
			// Pairs with MobclickAgent.onPause below, so the Umeng agent can track time spent on
			// this page.
			MobclickAgent.onResume(this);
		}	
		
		@Override
	    public void onPause() {
	    	super.onPause();
	    	MobclickAgent.onPause(this);
	    }
}
