/*
 * Shows an about statement fetched from the server, with the app version appended. onCreate calls
 * appNewVersion, whose worker thread downloads XML and parses it with MyContentHandler into
 * OaList. The thread then posts OaList to mHandler, which renders the first statement's SCon text
 * as HTML in tv_about. The parser and mHandler share OaList and map, and the view is only touched
 * inside mHandler on the main thread.
 */
package prisaren.oa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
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

public class About_Activity extends Activity{
	
	/**
	 * Filled by MyContentHandler on the worker thread, one map per Statement element, then handed
	 * to mHandler as the message object.
	 */
	private List<Map<String, Object>> OaList = new ArrayList<Map<String, Object>>();
	/**
	 * The Statement being parsed: startElement replaces it and endElement appends it to OaList.
	 */
	private Map<String, Object> map = null;
	private TextView tv_about = null;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@SuppressLint("DefaultLocale")
		@Override
		public void handleMessage(Message msg) {
			// Only MSG_SUCCESS is handled, so a MSG_FAILURE message from a null download leaves
			// the text view as it was.
			switch (msg.what) {
			case Constant.MSG_SUCCESS:
				if(msg.obj != null){
					List<Map<String, Object>>tmp =(List<Map<String, Object>>)msg.obj;
					// Only the first Statement is shown, and with zero parsed statements nothing
					// changes. The version line goes after the server text, separated by a line
					// break.
					if(tmp.size()>0){
						String statement = (String)tmp.get(0).get("SCon");
						statement =  Notice_Con_Activity.replaceSpecialCharacter(statement);
						statement = statement + "<br/>当前软件版本：" + Constant.curVersion.toUpperCase();
						tv_about.setText(Html.fromHtml(statement));
					}
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		tv_about = (TextView)findViewById(R.id.about);
		
		appNewVersion("http://m.campus-oa.example/getVersion.php?id=1");
		
	}
	public void about_back(View v)
	{
		finish();
	}
	public void appNewVersion(final String url){
		new Thread(new Runnable() {

			@Override
			public void run() {
				String xmlStr = Util.GetHttpForAboutAndNewVersion(url);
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
					// Posted even when parsing threw, so mHandler gets whatever statements were
					// completed before the error.
					mHandler.obtainMessage(Constant.MSG_SUCCESS, OaList).sendToTarget();
				}else{
					mHandler.obtainMessage(Constant.MSG_FAILURE, null).sendToTarget();
				}
			}
		}).start();
	}
	
	private class MyContentHandler extends DefaultHandler{
        String STime, SCon, tagName;

	    @Override
        public void startElement(String namespaceURI, String localName, String qName, Attributes attr) throws SAXException{
            tagName = localName;
            // Both values are reset at every element start, so the appends in characters collect
            // only the current element's text. If the parser delivers SCon as the chunks "ab" and
            // "cd", SCon grows to "abcd" and the map entry is overwritten with the full value.
            STime = SCon = "";
            if(localName.equals("Statement")){
            	map = new HashMap<String, Object>();
            }
        }
        @Override
        public void endElement(String namespaceURI, String localName, String qName) throws SAXException{
            tagName = "";
            if(localName.equals("Statement")){
                 OaList.add(map);
            }
        }
        @Override
        public void characters(char[] ch, int start, int length) throws SAXException{
            if(tagName.equals("STime")){
	            STime += new String(ch, start, length);
                map.put("STime", STime);
            }else if(tagName.equals("SCon")){
                SCon += new String(ch, start, length);
                map.put("SCon", SCon);
            }
        }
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
