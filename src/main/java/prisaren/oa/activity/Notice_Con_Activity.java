/*
 * Shows one notice's full text and attachments, and lets the user add or remove it as a favourite.
 * On creation it reads the notice fields from the launching intent and binds the views. It then
 * fetches the detail XML by CID on a background thread, getConMore parses it into OaCon, and
 * mHandler renders the result on the UI thread. The handler also syncs the favourite icon with
 * CollectDBManager. The click counter btnClickNo is shared by the click listener and the handler,
 * so its parity must match the stored favourite state.
 */
package prisaren.oa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import prisaren.oa.R;
import prisaren.oa.bean.CollectDBManager;
import prisaren.oa.bean.Constant;
import prisaren.oa.bean.Util;
import prisaren.oa.splash.SplashActivity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Notice_Con_Activity extends Activity {
	public TextView tv_top_title;
	public String id;
	public String CID;
	public String mTitle, mAuthor, mTime, mContent;
	public String mAttach;
	public String articleURL;
	public TextView tv_title, tv_author, tv_time, tv_content;
	public TextView tv_attach;
	/**
	 * Filled by getConMore on the worker thread and handed to mHandler; every entry it adds is the
	 * same map object, so index 0 carries all parsed fields.
	 */
	public List<Map<String, Object>> OaCon = new ArrayList<Map<String, Object>>();
	/**
	 * Single-row list holding the fields taken from the intent, in the form passed to
	 * CollectDBManager.insertTable when the notice is saved as a favourite.
	 */
	public List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	public Map<String, Object> map = null;
	public ProgressBar bar;
	/**
	 * Parity tracks favourite state: odd means stored, even means not stored.
	 */
	public int btnClickNo = 0;
	public ImageView collectIV;
	public Activity mAty = this;
	/**
	 * Six fixed attachment slots; names beyond the sixth are not shown.
	 */
	public TextView tv_attachname[] = new TextView[6];
	public CollectDBManager dbManager = null;

	/**
	 * Read once when the activity object is constructed; it defaults to 2 when the preference is
	 * absent and is applied to the content view by Util.setTextSize.
	 */
	int fontSize = SplashActivity.preferences.getInt("fontSize", 2);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the slide-out animation, then still lets the superclass handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_con_layout);

		initView();
	}

	public void initView() {
		Intent intent = this.getIntent();
		this.id = intent.getStringExtra("id");
		this.CID = intent.getStringExtra("CID");
		this.mTitle = intent.getStringExtra("CTitle");
		this.mAuthor = intent.getStringExtra("CAuthor");
		this.mTime = intent.getStringExtra("CTime");
		this.articleURL = intent.getStringExtra("url");

		// This local map shadows the field of the same name; the field is used only by getConMore.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mId", id);
		map.put("CID", CID);
		map.put("CTitle", mTitle);
		map.put("CTime", mTime);
		map.put("CAuthor", mAuthor);
		list.add(map);
		dbManager = new CollectDBManager(mAty);

		this.tv_top_title = (TextView) this.findViewById(R.id.titletext);
		tv_top_title.setText(this.getResources().getString(R.string.notice_con));
		this.tv_title = (TextView) this.findViewById(R.id.noticon_tv_title);
		this.tv_author = (TextView) this.findViewById(R.id.noticon_tv_author);
		this.tv_time = (TextView) this.findViewById(R.id.noticon_tv_time);
		this.tv_content = (TextView) this.findViewById(R.id.noticon_tv_content);
		this.collectIV = (ImageView) this.findViewById(R.id.collectIV);

		Util.setTextSize(tv_content, fontSize);

		tv_attachname[0] = (TextView) this.findViewById(R.id.noticon_tv_attachname0);
		tv_attachname[1] = (TextView) this.findViewById(R.id.noticon_tv_attachname1);
		tv_attachname[2] = (TextView) this.findViewById(R.id.noticon_tv_attachname2);
		tv_attachname[3] = (TextView) this.findViewById(R.id.noticon_tv_attachname3);
		tv_attachname[4] = (TextView) this.findViewById(R.id.noticon_tv_attachname4);
		tv_attachname[5] = (TextView) this.findViewById(R.id.noticon_tv_attachname5);

		bar = (ProgressBar) this.findViewById(R.id.notice_probar);
		bar.setVisibility(View.VISIBLE);

		collectIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: a notice not stored at load leaves the count at 0, so the first tap
				// makes it 1 (odd) and inserts, and the second makes it 2 (even) and deletes by
				// CID.
				btnClickNo++;
				if (btnClickNo % 2 == 0) {
					collectIV.setBackgroundResource(R.drawable.ic_uncollect);
					dbManager.delete(CID);
					Toast.makeText(mAty, "取消收藏", Toast.LENGTH_LONG).show();
				}

				else {
					collectIV.setBackgroundResource(R.drawable.main_favorite_normal);

					dbManager.insertTable(list);
					Toast.makeText(mAty, "收藏成功", Toast.LENGTH_LONG).show();

				}

			}
		});

		// The request is keyed by CID; id only decides later whether attachment links are built.
		this.setListData("http://oa-mobile.example/GetConMore.php?id=" + CID);
	}

	public void setListData(final String url) {
		new Thread(new Runnable() {
			public void run() {
				// A null response goes straight to failure. A parse exception is logged, and the
				// result still counts as success if any entry was added before it.
				String xmlStr = Util.GetHttp2(url);
				if (xmlStr != null) {
					try {
						Notice_Con_Activity.this.getConMore(xmlStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Notice_Con_Activity.this.mHandler.obtainMessage(OaCon.isEmpty() ? Constant.MSG_FAILURE : Constant.MSG_SUCCESS, OaCon)
							.sendToTarget();
				} else {
					Notice_Con_Activity.this.mHandler.obtainMessage(Constant.MSG_FAILURE, null)
							.sendToTarget();
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.MSG_SUCCESS:
				if (msg.obj != null) {
					bar.setVisibility(View.INVISIBLE);
					// If the notice is already stored, the counter is bumped to odd so the next
					// tap removes the favourite instead of inserting it again.
					if (dbManager.isExist(CID)) {
						btnClickNo++;
						collectIV
								.setBackgroundResource(R.drawable.main_favorite_normal);
					} else {
						collectIV
								.setBackgroundResource(R.drawable.ic_uncollect);
					}
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> tmp = (List<Map<String, Object>>) msg.obj;
					tv_title.setText(mTitle);
					tv_author.setText(mAuthor);
					tv_time.setText(mTime);
					// Only the first entry is read, which is enough because every OaCon entry is
					// the same map.
					String c = (String) tmp.get(0).get("CContent");
					c = replaceSpecialCharacter(c);
					String images = "";
					String spliter = "-i-m-g-";
					// Text after the marker is kept in images, and its closing pre tag is moved
					// back onto the text part. Example: '<pre>abc-i-m-g-x.jpg</pre>' gives content
					// '<pre>abc</pre>' and images 'x.jpg'.
					if( (c.indexOf(spliter)) >= 0) {
						images = c.split(spliter)[1].replace("</pre>", "");
						c = c.split(spliter)[0] + "</pre>";
					}
					if (c != null) {
						// Scrolling movement lets long content scroll inside the TextView itself.
						tv_content.setMovementMethod(ScrollingMovementMethod
								.getInstance());
						tv_content.setText(Html.fromHtml(c));
					}
					
					
					String attName = (String) tmp.get(0).get("CAttachName");

					// Attachment links are built only for category id "1"; at most six names get a
					// view, and any extra names are dropped.
					if ((id != null) && (id.equals("1"))) {
						if (attName != null) {
							String strNameArray[] = splitStr(attName);

							for (int i = 0; i < strNameArray.length && i < tv_attachname.length; i++) {
								tv_attachname[i].setVisibility(View.VISIBLE);

								int len = strNameArray[i].length();
								SpannableString sp = new SpannableString(
										strNameArray[i]);
								// Each name links to the download URL with its zero-based position
								// as fid, so 'a.doc|b.pdf' yields fid=0 and fid=1;
								// LinkMovementMethod makes the span tappable.
								sp.setSpan(
										new URLSpan(
												"http://oa-mobile.example/GetFileDown.php?id="
														+ CID + "&fid=" + i),
										0,
										len,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								tv_attachname[i].setText(sp);

								tv_attachname[i]
										.setMovementMethod(LinkMovementMethod
												.getInstance());

							}

						}

					}

					if (!"".equals(images)) {

					}

				}
				break;
			case Constant.MSG_FAILURE:
				// Reached both for a null response and for a parse that added no entries.
				bar.setVisibility(View.INVISIBLE);
				Toast.makeText(mAty, "加载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};
	
	/**
	 * Turns the percent-encoded ampersand and angle brackets and two HTML entities back into
	 * characters before Html.fromHtml renders the text; it expects a non-null string.
	 */
	public static String replaceSpecialCharacter(String orgString){
		
		return	orgString.replace("%26", "&").replace("%3C", "<")
				.replace("%3E", ">").replace("&quot;", "\"")
				.replace("&#8226;","•");
		
	}
	/**
	 * Converts full-width characters to ASCII: the ideographic space 12288 becomes a space, and
	 * 65281 to 65374 shift down by 65248, so full-width 'Ａ' (65313) becomes 'A' (65).
	 */
	public static String ToDBC(String input) {  
        char[] c = input.toCharArray();  
        for (int i = 0; i < c.length; i++) {  
        if (c[i] == 12288) {  
            c[i] = (char) 32;  
            continue;  
         }  
        if (c[i] > 65280 && c[i] < 65375) {
			c[i] = (char) (c[i] - 65248);  
		}
        }  
    return new String(c);  
	}
	/**
	 * Splits on a literal pipe; String.split drops trailing empty names.
	 */
	public String[] splitStr(String s) {
		return s.split("\\|");
	}

	/**
	 * Same exit as the back-key path in onKeyDown.
	 */
	public void notice_back(View view) {
		finish();
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

	}

	/**
	 * Reads the known child elements of every MsgItem into the map field, turning %26 back into
	 * '&'. The map is created once per call, so a later MsgItem overwrites an earlier one's
	 * fields, and OaCon receives the map once per child node.
	 */
	public void getConMore(String xmlStr) throws Exception {
		map = new HashMap<String, Object>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(new InputSource(new StringReader(
				xmlStr)));
		Element root = document.getDocumentElement();
		NodeList workNodes = root.getElementsByTagName("MsgItem");
		for (int i = 0; i < workNodes.getLength(); i++) {
			Element workElement = (Element) workNodes.item(i);
			NodeList childNodes = workElement.getChildNodes();
			for (int j = 0; j < childNodes.getLength(); j++) {
				if ("CTitle".equals(childNodes.item(j).getNodeName())) {
					// getFirstChild is null for an empty element, which throws here and stops
					// parsing; setListData catches the exception.
					String tmp = childNodes.item(j).getFirstChild()
							.getNodeValue();
					map.put("CTitle", tmp.replace("%26", "&"));
				} else if ("CID".equals(childNodes.item(j).getNodeName())) {
					String tmp = childNodes.item(j).getFirstChild()
							.getNodeValue();
					map.put("CID", tmp.replace("%26", "&"));
				} else if ("CAuthor".equals(childNodes.item(j).getNodeName())) {
					String tmp = childNodes.item(j).getFirstChild()
							.getNodeValue();
					map.put("CAuthor", tmp.replace("%26", "&"));
				} else if ("CTime".equals(childNodes.item(j).getNodeName())) {
					String tmp = childNodes.item(j).getFirstChild()
							.getNodeValue();
					map.put("CTime", tmp.replace("%26", "&"));
				} else if ("CTop".equals(childNodes.item(j).getNodeName())) {
					String tmp = childNodes.item(j).getFirstChild()
							.getNodeValue();
					map.put("CTop", tmp.replace("%26", "&"));
				} else if ("CContent".equals(childNodes.item(j).getNodeName())) {
					String tmp = childNodes.item(j).getFirstChild()
							.getNodeValue();
					// Leading ideographic spaces are stripped one at a time, with a trim after
					// each, so indentation that mixes both kinds of space is fully removed.
					tmp =tmp.trim();
					while (tmp.startsWith("　")) {
			            tmp = tmp.substring(1,tmp.length()).trim();  
			        } 
					tmp = tmp.trim();
					
					// ToDBC runs before the marker swap, so a full-width '（-）' also matches '(-)'.
					// Each marker closes the preformatted block and opens a new one indented by
					// two ideographic spaces, which are added after ToDBC and so stay full-width.
					map.put("CContent", "<pre>" +ToDBC(tmp).replace("(-)", "</pre><br/><pre>　　").replace("%26", "&") + "</pre>");
				} else if ("CAttach".equals(childNodes.item(j).getNodeName())) {
					String tmp = childNodes.item(j).getFirstChild()
							.getNodeValue();
					map.put("CAttach", tmp.replace("%26", "&"));
				} else if ("CAttachName"
						.equals(childNodes.item(j).getNodeName())) {
					String tmp = childNodes.item(j).getFirstChild()
							.getNodeValue();
					map.put("CAttachName", tmp.replace("%26", "&"));
				}
				OaCon.add(map);
			}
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
