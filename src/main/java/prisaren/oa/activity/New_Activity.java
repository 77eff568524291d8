/*
 * Shows a paged list of notices with pull-to-refresh and load-more, and every request passes id=1.
 * setListData fetches a page on a worker thread, MyContentHandler turns each MsgItem into a map of
 * CTitle, CID, CAuthor, CTime and CTop, and mHandler applies the result on the UI thread. A fresh
 * load replaces OaList and rebuilds the adapter, a load-more appends to OaList, and a failure
 * shows a toast and rolls back the page counter. Tapping a row opens Notice_Con_Activity with that
 * row's fields as extras.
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class New_Activity extends Activity implements RefreshListView.IOnRefreshListener,
		RefreshListView.IOnLoadMoreListener {
	public OAListViewAdapter adapter;
	/**
	 * Rows behind the list. Each fresh load replaces it with the parsed list that is also given to
	 * the adapter, and load-more grows that list in place; clicks read from it.
	 */
	public List<Map<String, Object>> OaList = new ArrayList<Map<String, Object>>();
	/**
	 * Item being filled by MyContentHandler; it lives on the activity so the parser callbacks
	 * share it.
	 */
	public Map<String, Object> map = null;
	public String id;
	/**
	 * Latest requested page: it starts at 1, OnLoadMore raises it before a request, a failed
	 * load-more lowers it again, and a successful fresh load resets it to 1.
	 */
	private int page;
	private ProgressBar bar;
	private TextView tv_title;
	private Button btn_back;
	private RefreshListView mListView;
	private Activity mAty = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_layout); // 将表示层和业务逻辑层相关联
		initView();
	}

	public void initView() {
		page = 1;
		btn_back = (Button) findViewById(R.id.btn_back);
		// This screen hides the back button of the shared notice layout.
		btn_back.setVisibility(View.GONE);
		bar = (ProgressBar) findViewById(R.id.notice_probar);
		tv_title = (TextView) findViewById(R.id.titletext);
		tv_title.setText(R.string.new_title);
		// 获取到刷新自定义的listview并设置其点击项的监听
		mListView = (RefreshListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(new itemClickListener());

		// 用来获取list列表内容的方法
		setListData("http://m.campus-oa.example/GetNoticeList.php" + "?p=" + page
				+ "&id=1", Constant.MSG_LOAD_FRESH);

	}

	public void setListData(final String url, final int loadType) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String xmlStr = Util.GetHttp(url);

				if (xmlStr != null) {
					// Declared before the try so that items parsed before an exception are still
					// posted; a parse that fails before any MsgItem sends an empty list.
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
					// arg1 tells the UI thread whether the failed load was a refresh or a
					// load-more.
					mHandler.obtainMessage(Constant.MSG_FAILURE, loadType, 0).sendToTarget();
				}
			}
		});
		thread.start();
	}

	/**
	 * Collects one map per MsgItem of the page in items; text chunks of a field are appended.
	 */
	private class MyContentHandler extends DefaultHandler {

		String CTitle;
		String CID;
		String CAuthor;
		String CTime;
		String CTop;
		String tagName;
		/**
		 * A new list for each request, so every message holds exactly one page's items.
		 */
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {

			tagName = localName;
			// All buffers reset at each element start, so each field gets only its own element's
			// text; a field repeated within one item keeps the last value.
			CTitle = CID = CAuthor = CTime = CTop = "";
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
			if (tagName.equals("CTitle")) {
				CTitle += new String(chars, start, length);
				// put after every chunk stores the text so far, so the map holds the full value
				// once the element ends. CTime is stored as received, unlike the trimmed meeting
				// times.
				map.put("CTitle", CTitle);
			} else if (tagName.equals("CID")) {
				CID += new String(chars, start, length);
				map.put("CID", CID);
			} else if (tagName.equals("CAuthor")) {
				CAuthor += new String(chars, start, length);
				map.put("CAuthor", CAuthor);
			} else if (tagName.equals("CTime")) {
				CTime += new String(chars, start, length);
				map.put("CTime", CTime);
			} else if (tagName.equals("CTop")) {
				CTop += new String(chars, start, length);
				map.put("CTop", CTop);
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
					// After this, the next OnLoadMore asks for page 2.
					page = 1;
					OaList = tmp;
					adapter = new OAListViewAdapter(mAty, tmp);
					mListView.setAdapter(adapter);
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
				OaList.addAll(msgList);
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
					// Worked: with page at 3, OnLoadMore requests p=4; if that fails page drops
					// back to 3, so the retry requests p=4 again.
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
			// Passes the same fixed id "1" that every list request here uses, along with the
			// tapped row's fields.
			intent.putExtra("id", "1");
			// position - 1 indexes OaList: row position 1 reads OaList.get(0).
			intent.putExtra("CID", (String) OaList.get(position - 1).get("CID"));
			intent.putExtra("CTitle",
					(String) OaList.get(position - 1).get("CTitle"));
			intent.putExtra("CTime", (String) OaList.get(position - 1).get("CTime"));
			intent.putExtra("CAuthor",
					(String) OaList.get(position - 1).get("CAuthor"));
			intent.setClass(mAty, Notice_Con_Activity.class);
			startActivity(intent);
			// Plays a slide-in transition that mirrors the one used when this screen is left.
			New_Activity.this.overridePendingTransition(R.anim.out_to_left,
					R.anim.in_from_right);
		}
	}

	@Override
	public void OnLoadMore() {
		// Raised before the request; the MSG_FAILURE branch of mHandler undoes it if the load
		// fails.
		page++;
		// 执行加载更多的方法
		setListData("http://m.campus-oa.example/GetNoticeList.php" + "?p=" + page + "&id=1", Constant.MSG_LOAD_MORE);
	}

	@Override
	public void OnRefresh() {
		// 执行刷新的方法：从第一页重新取
		setListData(
				"http://m.campus-oa.example/GetNoticeList.php?p=1"
						+ "&id=1",
				Constant.MSG_LOAD_FRESH);
	}
}
