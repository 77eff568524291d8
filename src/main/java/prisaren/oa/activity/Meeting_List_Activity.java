/*
 * Shows a paged list of meetings with pull-to-refresh and load-more. setListData fetches one page
 * of XML on a worker thread, parses it with MyContentHandler into a new items list, and posts that
 * list to mHandler with the load type as msg.what. On the UI thread a fresh load replaces
 * meetingList and rebuilds the adapter, a load-more appends to meetingList, and a failure shows a
 * toast and rolls back the page counter. Clicking a row opens MeetingConActivity with that row's
 * MID.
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

import javax.xml.parsers.SAXParserFactory;

import prisaren.oa.R;
import prisaren.oa.bean.Constant;
import prisaren.oa.bean.MeetingListViewAdapter;
import prisaren.oa.bean.RefreshListView;
import prisaren.oa.bean.Util;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Meeting_List_Activity extends Activity implements
		RefreshListView.IOnRefreshListener, RefreshListView.IOnLoadMoreListener {
	public MeetingListViewAdapter adapter;
	/**
	 * Rows shown in the list. A fresh load sets it to the parsed list that is also handed to the
	 * adapter, load-more appends to that same list object, and click lookups index into it.
	 */
	public List<Map<String, Object>> meetingList = new ArrayList<Map<String, Object>>();
	public List<Map<String, Object>> linkList = new ArrayList<Map<String, Object>>();
	private ProgressBar bar;
	private TextView tv_title;
	/**
	 * Page number of the latest load-more request: OnLoadMore raises it before sending, a failed
	 * load-more lowers it again, and a successful fresh load resets it to 1.
	 */
	private int page;
	/**
	 * Item being parsed; it lives on the activity so that MyContentHandler's callbacks write into
	 * it between a MsgItem start and its end.
	 */
	public Map<String, Object> map = null;
	private Activity mAty = this;
	private RefreshListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_layout);
		initView();
	}

	public void initView() {
		page = 1;
		bar = (ProgressBar) findViewById(R.id.notice_probar);
		tv_title = (TextView) findViewById(R.id.titletext);
		// 获取到刷新自定义的listview并设置其点击项的监听
		mListView = (RefreshListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(new itemClickListener());
		tv_title.setText(R.string.meeting_title);
		// 用来获取list列表内容的方法
		setListData("http://m.campus-oa.example/GetMeetingList.php", Constant.MSG_LOAD_FRESH);
	}

	/**
	 * loadType becomes msg.what: MSG_LOAD_FRESH builds the list, MSG_LOAD_MORE reports a load-more
	 * result, MSG_FAILURE means no response (arg1 then carries loadType).
	 */
	public void setListData(final String url, final int loadType) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String xmlStr = Util.GetHttp(url);

				if (xmlStr != null) {
					// Created outside the try so that items collected before a parse error are
					// still sent: an error midway yields a partial page, and an error before any
					// MsgItem yields an empty one.
					MyContentHandler myHandler = new MyContentHandler();
					try {
						SAXParserFactory sf = SAXParserFactory.newInstance();
						XMLReader xr = sf.newSAXParser().getXMLReader();
						xr.setContentHandler(myHandler);
						InputSource ins = new InputSource(new StringReader(
								xmlStr));
						xr.parse(ins);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// 将读取到的信息以对象的形式进行传递
					mHandler.obtainMessage(loadType, myHandler.items).sendToTarget();
				} else {
					// arg1 carries loadType so the UI thread can tell a failed load-more from a
					// failed refresh.
					mHandler.obtainMessage(Constant.MSG_FAILURE, loadType, 0).sendToTarget();
				}
			}
		});
		thread.start();
	}

	/**
	 * Collects one map per MsgItem of the page in items; the UI thread puts them in meetingList.
	 */
	private class MyContentHandler extends DefaultHandler {
		String MID;
		String MPTime;
		String MOTime;
		String MHost;
		String MCon;
		String tagName;
		/**
		 * A new list for every request, so each message carries only the page it parsed.
		 */
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			tagName = localName;
			// Resetting at every element start limits each buffer to its own element's text; a
			// repeated tag keeps its last value.
			MID = MPTime = MOTime = MHost = MCon = "";
			if (localName.equals("MsgItem")) {
				map = new HashMap<String, Object>();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			tagName = "";
			if (localName.equals("MsgItem")) {
				items.add(map);
			}
		}

		@Override
		public void characters(char[] chars, int start, int length)
				throws SAXException {
			if (tagName.equals("MID")) {
				MID += new String(chars, start, length);
				map.put("MID", MID);
			} else if (tagName.equals("MPTime")) {
				MPTime += new String(chars, start, length);
				// Drops the last three characters.
				map.put("MPTime", MPTime.substring(0, Math.max(0, MPTime.length() - 3)));
			} else if (tagName.equals("MOTime")) {
				MOTime += new String(chars, start, length);
				// Trimmed the same way as MPTime: for example, a seven-character value keeps its
				// first four characters, and a value shorter than three characters becomes "".
				map.put("MOTime", MOTime.substring(0, Math.max(0, MOTime.length() - 3)));
			} else if (tagName.equals("MHost")) {
				MHost += new String(chars, start, length);
				map.put("MHost", MHost);
			} else if (tagName.equals("MCon")) {
				MCon += new String(chars, start, length);
				map.put("MCon", MCon);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.MSG_LOAD_FRESH:
				if (msg.obj != null) {
					bar.setVisibility(View.INVISIBLE);
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> tmp = (List<Map<String, Object>>) msg.obj;
					// Resets paging, so the next OnLoadMore asks for page 2.
					page = 1;
					meetingList = tmp;
					adapter = new MeetingListViewAdapter(mAty, tmp);
					linkList = tmp;
					mListView.setAdapter(adapter);
					// Set again on every successful fresh load; both listeners point back to this
					// activity's OnRefresh and OnLoadMore.
					mListView.setOnRefreshListener((RefreshListView.IOnRefreshListener) mAty);
					// 设置加载更多的监听
					mListView.setOnLoadMoreListener((RefreshListView.IOnLoadMoreListener) mAty);
					mListView.onRefreshComplete();
					break;
				} else {
					break;
				}
			case Constant.MSG_LOAD_MORE:
				bar.setVisibility(View.INVISIBLE);
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> msgList = (List<Map<String, Object>>) msg.obj;
				// msgList is the page this load read; an empty page means no more can load.
				meetingList.addAll(msgList);
				if (msgList.size() != 0) {
					mListView.onLoadMoreComplete(false);
				} else {
					mListView.onLoadMoreComplete(true);
				}
				break;
			case Constant.MSG_FAILURE:
				bar.setVisibility(View.INVISIBLE);
				// arg1 is the failed load's type; a failed load-more is tried again on the same page.
				if (msg.arg1 == Constant.MSG_LOAD_MORE) {
					// Worked: with page at 1, OnLoadMore sets it to 2 and requests ?p=2; if that
					// fails page returns to 1, so the next OnLoadMore requests ?p=2 again.
					page--;
				}
				mListView.onRefreshComplete();
				Toast.makeText(mAty, "加载失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	public void notice_back(View view) {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	// listview的item的点击事件的监听类
	private class itemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowId) {
			Intent intent = new Intent();
			intent.putExtra("MID",
					(String) meetingList.get(position - 1).get("MID"));
			intent.setClass(mAty, MeetingConActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void OnLoadMore() {
		// Raised before the request is sent; the MSG_FAILURE branch of mHandler undoes it if the
		// load fails.
		page++;
		// 执行加载更多的方法
		setListData("http://m.campus-oa.example/GetMeetingList.php" + "?p=" + page,
				Constant.MSG_LOAD_MORE);
	}

	@Override
	public void OnRefresh() {
		// 执行刷新的方法：从第一页重新取
		setListData(
				"http://m.campus-oa.example/GetMeetingList.php?p=1",
				Constant.MSG_LOAD_FRESH);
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
