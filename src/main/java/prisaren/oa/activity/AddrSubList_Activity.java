/*
 * Shows the departments of one directory category as a two-level list and opens the contacts of a
 * tapped entry. The category id from the intent picks the title and the query sent to the server.
 * setListData fetches and flattens the XML on a worker thread through getTels, and mHandler shows
 * the result through TrafficListViewAdapter. The field ListTel is shared: it is assigned on the
 * worker thread and indexed by the click listener.
 */
package prisaren.oa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import prisaren.oa.R;
import prisaren.oa.bean.Constant;
import prisaren.oa.bean.TrafficListViewAdapter;
import prisaren.oa.bean.Util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AddrSubList_Activity extends Activity {

	private ListView mListView;
	private ProgressBar bar;
	private Activity mAty = this;
	/**
	 * Category 1 to 7 from AddressList_Activity. It is 0 when the extra is missing, which leaves
	 * the title as laid out and still builds the query with 0.
	 */
	private int id;
	private TextView tv_Title;
	private List<Map<String,Object>> ListTel;
	private TrafficListViewAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addrsublist_layout);
		initView();
	}
	
	public void initView(){
		id = getIntent().getIntExtra("id", 0);
		tv_Title = (TextView)findViewById(R.id.titletext);
		bar = (ProgressBar)findViewById(R.id.notice_probar);
		mListView =  (ListView)findViewById(R.id.listView);
		mListView.setOnItemClickListener(new itemClickListener());
		switch (id) {
		case 1:
			tv_Title.setText(this.getResources().getString(R.string.addr_party));
			break;
		case 2:
			tv_Title.setText(this.getResources().getString(R.string.addr_society));
			break;
		case 3:
			tv_Title.setText(this.getResources().getString(R.string.addr_agency));
			break;
		case 4:
			tv_Title.setText(this.getResources().getString(R.string.addr_units));
			break;
		case 5:
			tv_Title.setText(this.getResources().getString(R.string.addr_teaching));
			break;
		case 6:
			tv_Title.setText(this.getResources().getString(R.string.addr_research));
			break;
		case 7:
			tv_Title.setText(this.getResources().getString(R.string.addr_other));
			break;
		}
		setListData("http://m.campus-oa.example/cs.php?s="+id);
	}

	public void setListData(final String url){
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// An empty result and any exception both end as MSG_FAILURE, which mHandler
					// handles only by hiding the progress bar.
					ListTel = getTels(url);
					if(ListTel.size()!=0){
						mHandler.obtainMessage(Constant.MSG_SUCCESS, ListTel).sendToTarget();
					}else {
						mHandler.obtainMessage(Constant.MSG_FAILURE, null).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.obtainMessage(Constant.MSG_FAILURE, null).sendToTarget();
				}
			}
		}).start();
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			bar.setVisibility(View.INVISIBLE);
			switch (msg.what) {
			case Constant.MSG_SUCCESS:
				if(msg.obj != null)
				{
					List<Map<String, Object>>tmp =(List<Map<String, Object>>)msg.obj;
					adapter = new TrafficListViewAdapter(mAty,tmp);
					mListView.setAdapter(adapter);
					}
				break;
			}
		}
	};
	
	/**
	 * True only when an active network exists and it is Wi-Fi. With no active network the caller
	 * takes the mobile path.
	 */
	private static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
	
	public List<Map<String, Object>> getTels(String url) throws Exception{
		TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
		List<Map<String, Object>> ListTel = new ArrayList<Map<String, Object>>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		String xmlStr = Util.GetHttp(url);
		// The downloaded string is turned back into bytes for the DOM parser, with GBK unless the
		// mobile branch below picks UTF-8. A null download makes getBytes throw, which setListData
		// reports as failure.
		InputStream is = new ByteArrayInputStream(xmlStr.getBytes("gbk"));
		if (isWifi(mAty)) {
			is = new ByteArrayInputStream(xmlStr.getBytes("gbk"));
		} else {
			// 按 IMSI 前缀区分运营商，选择对应的编码；读不到 IMSI 或前缀不在其中时按 GBK
			String imsi = null;
			try {
				// Reading the subscriber id can throw SecurityException when the permission is not
				// granted; imsi then stays null and GBK is kept.
				imsi = telManager.getSubscriberId();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			if (imsi != null) {
				// Of the listed prefixes, only 46003 changes the encoding, to UTF-8. The other two
				// branches produce the same GBK bytes as the default.
				if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
					is = new ByteArrayInputStream(xmlStr.getBytes("gbk"));
				} else if (imsi.startsWith("46001")) {
					is = new ByteArrayInputStream(xmlStr.getBytes("gbk"));
				} else if (imsi.startsWith("46003")) {
					is = new ByteArrayInputStream(xmlStr.getBytes("utf-8"));
				}
			}
		}
		Document document = builder.parse(is);
		Element root = document.getDocumentElement();
		Map<String,Object> mapNode;
		// Each BigItem becomes one row for its BIdep and BIURL, and each SItem inside its
		// SmallItem becomes a row whose name is indented with seven spaces. Rows are added in
		// document order: a BigItem holding BIdep, BIURL, then a SmallItem with two SItems gives
		// the rows big, sub, sub.
		NodeList workNodes = root.getElementsByTagName("BigItem");
		for(int i = 0; i < workNodes.getLength(); i++){
			Element bigItem = (Element)workNodes.item(i);
			NodeList childNodes = bigItem.getChildNodes();
			String BIdep = null,BIURL = null,SIdep = null,SIURL = null;
			
			int x = 0; 
			for(int j = 0; j < childNodes.getLength(); j++){
				if(childNodes.item(j).getNodeType() == Node.ELEMENT_NODE){
					if("SmallItem".equals(childNodes.item(j).getNodeName())){
						Element SmallItem = (Element)childNodes.item(j);
				    	NodeList SmallItemNodes = SmallItem.getElementsByTagName("SItem");
						for(int ix = 0; ix < SmallItemNodes.getLength(); ix++){
							Element sItem = (Element)SmallItemNodes.item(ix);
							NodeList sItemChildNodes = sItem.getChildNodes();
						    // Counts SIdep and SIURL values in this SItem. At 2 a row is emitted
						    // and the count restarts, so the pairing is by count, not by which
						    // name was read.
						    int yy = 0;
							for(int jj = 0; jj < sItemChildNodes.getLength(); jj++){
								if("SIdep".equals(sItemChildNodes.item(jj).getNodeName())){
									// An empty element has no first child, so this call throws and
									// setListData reports failure. The same holds for BIdep and
									// BIURL.
									SIdep = sItemChildNodes.item(jj).getFirstChild().getNodeValue();
									yy++;
								}
								else if("SIURL".equals(sItemChildNodes.item(jj).getNodeName())){
									SIURL = sItemChildNodes.item(jj).getFirstChild().getNodeValue();
									yy++;
								}
								if(yy == 2){
									mapNode = new HashMap<String, Object>();                   
									mapNode.put("DepName", "       "+SIdep);
									mapNode.put("DepURL", SIURL);
									ListTel.add(mapNode);
									yy = 0;
								}                    
							} 
							
						}
					}
					else if("BIdep".equals(childNodes.item(j).getNodeName())){
						BIdep = childNodes.item(j).getFirstChild().getNodeValue();
						x++;
					}
					else if("BIURL".equals(childNodes.item(j).getNodeName())){
						BIURL = childNodes.item(j).getFirstChild().getNodeValue();
						x++; 
					}
				   // Checked after every element child, so the BigItem row is added as soon as its
				   // second field is read. If a SmallItem came before BIURL, its sub-rows would
				   // come before the BigItem row.
				   if(x == 2){
					   mapNode = new HashMap<String, Object>();                    
					   mapNode.put("DepName", BIdep);
					   mapNode.put("DepURL", BIURL);
					   ListTel.add(mapNode);
					   x = 0;                   
					}
				}
			}
		}
		return ListTel;
	}
	
	private class itemClickListener implements AdapterView.OnItemClickListener{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                  // position indexes ListTel directly, because ListTel is the list object posted
                  // to mHandler and given to the adapter. The DepName passed as title keeps any
                  // leading spaces, and AddrDetail_Activity trims them.
                  Intent intent = new Intent();
                  intent.putExtra("title", (String)ListTel.get(position).get("DepName"));
                  intent.putExtra("url", (String)ListTel.get(position).get("DepURL"));
                  intent.setClass(mAty, AddrDetail_Activity.class);
                  startActivity(intent);
		}
	}
	
	public void notice_back(View view)
	{
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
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
