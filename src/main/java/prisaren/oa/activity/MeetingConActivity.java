/*
 * Shows the details of one meeting. initView reads the meeting id from the "MID" extra and starts
 * a background request for that meeting's XML. MyContentHandler parses the reply into maps that it
 * appends to the shared OaCon list, filling the activity field map as the current item. The worker
 * thread then posts OaCon to mHandler, which runs on the UI thread and writes the first item's
 * fields into the labels with their captions. The views must be bound in initView before the
 * request starts, because the handler writes into them.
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
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import prisaren.oa.R;
import prisaren.oa.bean.Constant;
import prisaren.oa.bean.Util;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class MeetingConActivity extends Activity {
	public TextView tv_title;
	public TextView tv_ptime;
	public TextView tv_otime;
	public TextView tv_host;
	public TextView tv_lingdao;
	public TextView tv_address;
	public TextView tv_con;
	public TextView tv_range;
	public TextView tv_hostdepart;
	public TextView tv_sendto;
	/**
	 * Meeting id from the "MID" intent extra; if the extra is missing, string concatenation puts
	 * the text "null" into the query.
	 */
	public String ID;
	/**
	 * Written by the parser on the worker thread and read on the UI thread only after the message
	 * is sent; nothing here clears it, so each parse appends to it.
	 */
	public List<Map<String, Object>> OaCon = new ArrayList<Map<String, Object>>();
	/**
	 * The item currently being parsed: startElement replaces it at each MsgItem start and
	 * endElement adds it to OaCon.
	 */
	public Map<String, Object> map = null;
	public Activity mAty = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_con_layout);
		initView();
	}

	public void initView() {
		Intent intent = this.getIntent();
		ID = intent.getStringExtra("MID");
		tv_title = (TextView) findViewById(R.id.titletext);
		tv_title.setText(getResources().getString(R.string.meeting_con));
		tv_ptime = (TextView) findViewById(R.id.met_tv_ptime);
		tv_otime = (TextView) findViewById(R.id.met_tv_otime);
		tv_host = (TextView) findViewById(R.id.met_tv_host);
		tv_lingdao = (TextView) findViewById(R.id.met_tv_lingdao);
		tv_address = (TextView) findViewById(R.id.met_tv_address);
		tv_con = (TextView) findViewById(R.id.met_tv_con);
		tv_range = (TextView) findViewById(R.id.met_tv_range);
		tv_hostdepart = (TextView) findViewById(R.id.met_tv_hostdepart);
		tv_sendto = (TextView) findViewById(R.id.met_tv_sendto);
		// 用来获取list列表内容的方法
		setListData("http://m.campus-oa.example/GetMeetingMore.php?id=" + ID);
	}

	/**
	 * Runs the request and parse on a worker thread and reports back through mHandler: MSG_SUCCESS
	 * carries OaCon, MSG_FAILURE means no response or no item.
	 */
	public void setListData(final String url) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// A null result here is treated as no response and sent as MSG_FAILURE with no
				// payload.
				String xmlStr = Util.GetHttp(url);

				if (xmlStr != null) {
					try {
						// Each request builds its own SAX parser, so no parser state is shared
						// between threads.
						SAXParserFactory sf = SAXParserFactory.newInstance();
						XMLReader xr = sf.newSAXParser().getXMLReader();
						MyContentHandler myHandler = new MyContentHandler();
						xr.setContentHandler(myHandler);
						InputSource ins = new InputSource(new StringReader(
								xmlStr));
						xr.parse(ins);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// Sent even after a parse failure: a partly filled list as MSG_SUCCESS, an empty
					// one as MSG_FAILURE.
					mHandler.obtainMessage(OaCon.isEmpty() ? Constant.MSG_FAILURE : Constant.MSG_SUCCESS, OaCon).sendToTarget();
				} else {
					mHandler.obtainMessage(Constant.MSG_FAILURE, null).sendToTarget();
				}
			}
		});
		thread.start();
	}

	/**
	 * SAX callbacks that turn each MsgItem element into a map keyed by child tag name; text under
	 * any tag not tested in characters is ignored.
	 */
	private class MyContentHandler extends DefaultHandler {
		String MID;
		String MPTime;
		String MOTime;
		String MHost;
		String MLingDao;
		String MAddress;
		String MCon;
		String MRange;
		String MHostDepart;
		String MSendTo;
		/**
		 * Local name of the element whose text is arriving; endElement clears it, so whitespace
		 * that follows a closing tag matches no field.
		 */
		String tagName;

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			tagName = localName;
			// Every element start, not only MsgItem, resets all ten buffers, so each field
			// collects only its own element's text; a tag repeated inside one item keeps the text
			// of its last occurrence.
			MID = MPTime = MOTime = MHost = MLingDao = MAddress = MCon = MRange = MHostDepart = MSendTo = "";
			if (localName.equals("MsgItem")) {
				map = new HashMap<String, Object>();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			tagName = "";
			if (localName.equals("MsgItem")) {
				OaCon.add(map);
			}
		}

		@Override
		public void characters(char[] chars, int start, int length)
				throws SAXException {
			// A text node may arrive in several chunks; each chunk is appended to the field.
			if (tagName.equals("MID")) {
				MID += new String(chars, start, length);
				// put runs on every chunk with the text so far, so once the element ends the map
				// holds the whole value.
				map.put("MID", MID);
			} else if (tagName.equals("MPTime")) {
				MPTime += new String(chars, start, length);
				// Drops the last three characters of the time text.
				map.put("MPTime", MPTime.substring(0, Math.max(0, MPTime.length() - 3)));
			} else if (tagName.equals("MOTime")) {
				MOTime += new String(chars, start, length);
				map.put("MOTime", MOTime.substring(0, Math.max(0, MOTime.length() - 3)));
			} else if (tagName.equals("MHost")) {
				MHost += new String(chars, start, length);
				map.put("MHost", MHost);
			} else if (tagName.equals("MLingDao")) {
				MLingDao += new String(chars, start, length);
				map.put("MLingDao", MLingDao);
			} else if (tagName.equals("MAddress")) {
				MAddress += new String(chars, start, length);
				map.put("MAddress", MAddress);
			} else if (tagName.equals("MCon")) {
				MCon += new String(chars, start, length);
				map.put("MCon", MCon);
			} else if (tagName.equals("MRange")) {
				MRange += new String(chars, start, length);
				map.put("MRange", MRange);
			} else if (tagName.equals("MHostDepart")) {
				MHostDepart += new String(chars, start, length);
				map.put("MHostDepart", MHostDepart);
			} else if (tagName.equals("MSendTo")) {
				MSendTo += new String(chars, start, length);
				map.put("MSendTo", MSendTo);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// MSG_FAILURE (no response or no item) falls to default and leaves the labels empty.
			switch (msg.what) {
			case Constant.MSG_SUCCESS:
				if (msg.obj != null) {
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> tmp = (List<Map<String, Object>>) msg.obj;
					// Only the first parsed item is shown.
					tv_ptime.setText("提交时间："+tmp.get(0).get("MPTime"));
					tv_otime.setText("召开时间："+tmp.get(0).get("MOTime"));
					tv_host.setText("会议召集人："+tmp.get(0).get("MHost"));
					tv_lingdao.setText("参加领导："+tmp.get(0).get("MLingDao"));
					tv_address.setText("会议地点："+tmp.get(0).get("MAddress"));
					tv_con.setText("会议内容："+tmp.get(0).get("MCon"));
					tv_range.setText("参加人员："+tmp.get(0).get("MRange"));
					tv_hostdepart.setText("主办单位："+tmp.get(0).get("MHostDepart"));
					tv_sendto.setText("转发单位："+tmp.get(0).get("MSendTo"));
					break;
				} else {
					break;
				}
			default:
				break;
			}
		}
	};

	/**
	 * Click target for the back control; it finishes with the same slide transition the back key
	 * uses.
	 */
	public void notice_back(View view) {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// The back key finishes with the custom transition, and the event is still passed on to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking; the onResume and onPause calls are kept in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
