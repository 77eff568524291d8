/*
 * Shows a paged, pull-to-refresh list of notice headers for the category passed as id, and opens
 * the detail screen for a tapped row. setListData fetches one page on a background thread, and
 * MyContentHandler turns the XML into one map per MsgItem. mHandler applies the result on the UI
 * thread by message type: a refresh replaces OaList and rebuilds the adapter, while a load-more
 * appends to it. The page counter is shared across these steps: OnLoadMore advances it before
 * requesting, a failed load-more steps it back, and a refresh resets it to 1.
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
import android.widget.ProgressBar;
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
import prisaren.oa.bean.OAListViewAdapter;
import prisaren.oa.bean.RefreshListView;
import prisaren.oa.bean.Util;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Notice_List_Activity extends Activity implements
		RefreshListView.IOnRefreshListener, RefreshListView.IOnLoadMoreListener {
	private OAListViewAdapter adapter;
	private RefreshListView mListView;
	private TextView tv_title;
	private List<Map<String, Object>> OaList = new ArrayList<Map<String, Object>>();
	/**
	 * Row being built by MyContentHandler; a new map is made at each MsgItem start.
	 */
	private Map<String, Object> map = null;
	private ProgressBar bar;
	private String id;
	/**
	 * Last page requested; starts at 1.
	 */
	private int page;
	private Activity mAty = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_layout);
		initView();
	}

	public void initView() {
		page = 1;
		id = this.getIntent().getStringExtra("id");
		bar = (ProgressBar) findViewById(R.id.notice_probar);
		tv_title = (TextView) findViewById(R.id.titletext);
		mListView = (RefreshListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(new itemClickListener());
		// The category id selects the header text; an id not listed here leaves the layout's
		// default title.
		if (id.equals("1")) {
			tv_title.setText(R.string.notice_title);
		} else if (id.equals("2")) {
			tv_title.setText(R.string.notice_title2);
		} else if (id.equals("3")) {
			tv_title.setText(R.string.notice_title3);
		} else if (id.equals("4")) {
			tv_title.setText(R.string.notice_title4);
		} else if (id.equals("5")) {
			tv_title.setText(R.string.notice_title5);
		} else if (id.equals("10")) {
			tv_title.setText("会议纪要");
		}
		this.setListData("http://oa-mobile.example/GetNoticeList.php?" + "p=" + page + "&id=" + id, Constant.MSG_LOAD_FRESH);
	}

	public void setListData(final String url, final int loadType) {
		new Thread(new Runnable() {
			public void run() {
				// Only a null response becomes MSG_FAILURE. If parsing throws, the items collected
				// so far are still delivered under loadType, possibly none.
				String xmlStr = Util.GetHttp(url);
				if (xmlStr != null) {
					MyContentHandler myContent = new MyContentHandler();
					try {
						SAXParserFactory factory = SAXParserFactory
								.newInstance();
						SAXParser parser = factory.newSAXParser();
						XMLReader xmlReader = parser.getXMLReader();
						xmlReader.setContentHandler(myContent);
						InputSource is = new InputSource(new StringReader(
								xmlStr));
						xmlReader.parse(is);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Notice_List_Activity.this.mHandler.obtainMessage(loadType,
							myContent.items).sendToTarget();
				} else {
					Notice_List_Activity.this.mHandler.obtainMessage(Constant.MSG_FAILURE, loadType, 0)
							.sendToTarget();
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.MSG_LOAD_FRESH:
				if (msg.obj != null) {
					bar.setVisibility(View.INVISIBLE);
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> tmp = (List<Map<String, Object>>) msg.obj;
					// A refresh always loads page 1, so the counter is reset and the next
					// load-more asks for page 2.
					page = 1;
					OaList = tmp;
					adapter = new OAListViewAdapter(mAty, tmp);
					mListView.setAdapter(adapter);
					// The listeners are attached here rather than in initView, so pull-to-refresh
					// and load-more only work after the first page arrives.
					mListView.setOnRefreshListener((RefreshListView.IOnRefreshListener) mAty);
					mListView.setOnLoadMoreListener((RefreshListView.IOnLoadMoreListener) mAty);
					mListView.onRefreshComplete();
				}
				break;
			case Constant.MSG_LOAD_MORE:
				bar.setVisibility(View.INVISIBLE);
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> msgList = (List<Map<String, Object>>) msg.obj;
				// Appended rows go into OaList, which item clicks index into.
				OaList.addAll(msgList);
				if (msgList.size() != 0) {
					mListView.onLoadMoreComplete(false);
				} else {
					mListView.onLoadMoreComplete(true);
				}
				break;
			case Constant.MSG_FAILURE:
				bar.setVisibility(View.INVISIBLE);
				// arg1 is the failed load's type; a failed load-more is tried again on the same page
				if (msg.arg1 == Constant.MSG_LOAD_MORE) {
					page--;
				}
				mListView.onRefreshComplete();
				Toast.makeText(mAty, "加载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Undoes %26, %3C and %3E encoding and two HTML entities in titles and authors.
	 */
	public String replaceSpecialCharacter(String orgString) {
		orgString = orgString.replace("%26", "&").replace("%3C", "<")
				.replace("%3E", ">").replace("&quot;", "\"")
				.replace("&#8226;","•");

		return orgString;
	}

	public void notice_back(View view) {
		finish();
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void OnLoadMore() {
		// The page is advanced before the request, and mHandler steps it back if the request
		// fails.
		page = page + 1;
		this.setListData("http://oa-mobile.example/GetNoticeList.php?" + "p=" + page + "&id=" + id, Constant.MSG_LOAD_MORE);
	}

	@Override
	public void OnRefresh() {
		// Always asks for page 1; mHandler resets page when the result arrives.
		this.setListData("http://oa-mobile.example/GetNoticeList.php?" + "p=1" + "&id=" + id, Constant.MSG_LOAD_FRESH);
	}

	/**
	 * Collects list rows from the SAX stream, using the activity's map field as the row being
	 * built.
	 */
	private class MyContentHandler extends DefaultHandler {
		String tagName;
		String CTitle;
		String CTop;
		String CID;
		String CTime;
		String CAuthor;
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attr) throws SAXException {
			tagName = localName;
			// All accumulators reset at every element start, so text for one tag never carries
			// into the next. Text can arrive in several chunks, so values are appended and the map
			// entry is rewritten after each chunk.
			CTitle = CTop = CID = CTime = CAuthor = "";
			if (localName.equals("MsgItem")) {
				map = new HashMap<String, Object>();
			}
		}

		@Override
		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {
			tagName = "";
			if (localName.equals("MsgItem")) {
				items.add(map);
			}
		}

		@Override
		public void characters(char ch[], int start, int length)
				throws SAXException {
			if (tagName.equals("CTitle")) {
				CTitle += new String(ch, start, length);
				map.put("CTitle", replaceSpecialCharacter(CTitle));
			} else if (tagName.equals("CID")) {
				CID += new String(ch, start, length);
				map.put("CID", CID);
			} else if (tagName.equals("CAuthor")) {
				CAuthor += new String(ch, start, length);
				map.put("CAuthor", replaceSpecialCharacter(CAuthor));
			} else if (tagName.equals("CTime")) {
				CTime += new String(ch, start, length);
				// Drops the last three characters, so '10:15:00' becomes '10:15'; a value shorter
				// than three characters becomes empty.
				map.put("CTime", CTime.substring(0, Math.max(0, CTime.length() - 3)));
			} else if (tagName.equals("CTop")) {
				CTop += new String(ch, start, length);
				map.put("CTop", CTop);
			}
		}
	}

	private class itemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// Passes the category id on so the detail screen knows whether to build attachment
			// links.
			intent.putExtra("id", Notice_List_Activity.this.id);
			// List positions are offset by one from OaList, so position 1 maps to index 0.
			intent.putExtra("CID", (String) OaList.get(position - 1).get("CID"));
			intent.putExtra("CTitle",
					(String) OaList.get(position - 1).get("CTitle"));
			intent.putExtra("CTime",
					(String) OaList.get(position - 1).get("CTime"));
			intent.putExtra("CAuthor",
					(String) OaList.get(position - 1).get("CAuthor"));
			intent.setClass(mAty, Notice_Con_Activity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the screen to the Umeng analytics session; paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
