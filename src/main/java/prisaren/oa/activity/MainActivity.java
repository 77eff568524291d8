/*
 * Builds the main menu screen: a grid of square tiles that open the list screens, a date and week
 * line, a weather icon, and a button that flips between two tile blocks with a 3D turn. onCreate
 * sizes the tiles from the screen height, wires every click to onClick, and starts two background
 * threads. The weather thread and the version-check thread never touch views; they send Messages
 * to myhandler and checkHandler, which run on the main thread and update the UI. The flip is split
 * into two half-turns: DisplayNextView waits for the first one to end, and SwapViews then changes
 * which block is visible and plays the second.
 */
package prisaren.oa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import prisaren.oa.R;
import prisaren.oa.bean.Constant;
import prisaren.oa.bean.GetWeather;
import prisaren.oa.bean.Rotate3d;
import prisaren.oa.bean.Util;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class MainActivity extends Activity implements View.OnClickListener {
	private LinearLayout main_block_first = null;
	private LinearLayout main_block_second = null;
	private FrameLayout fl_block = null;
	private ImageButton ib_page, ib_menu, ib_setting, ib_favorite, ib_search;
	private TextView tv_dateweek;
	private Activity mAty = this;
	/**
	 * Tags passed through applyRotation to DisplayNextView and SwapViews to pick the flip
	 * direction; flag holds one of these values.
	 */
	private final int TAG_FIRST = 1;
	private final int TAG_SECOND = 2;
	private List<Map<String, Object>> OaList = new ArrayList<Map<String, Object>>();
	private Map<String, Object> map = null;
	private String newVersion = "";
	/**
	 * Which block faces the user, 1 or 2. It changes only in SwapViews, after the first half-turn
	 * ends, so a click during that half-turn repeats the same direction.
	 */
	private int flag = 1;
	private GetWeather getweather;
	private ImageView iv_weather;
	private TextView tv_temp;
	private TextView tv_weather;
	private String firWeather;
	private String firTemp;
	/**
	 * 5 is the "no result yet" value the weather thread polls against; real weather codes handled
	 * by the handler are 0 to 4.
	 */
	private int weatherImage = 5;
	private int waitinfo = 0;
	private Handler myhandler;
	private int hour; //当前时间
	/*
	 * 主页功能大块
	 */
	private LinearLayout ll_news, ll_meeting, ll_traffic, ll_address, ll_flashnews;
	private LinearLayout ll_academic_trends, ll_student, ll_techinfo;
	
	/**
	 * Tile size in pixels, set by getDeviceInfo before initContentView applies it through
	 * setHeightWidth.
	 */
	private int fullHeight = 0, itemHeight = 0, itemWidth = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 显示界面
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Calendar cal = Calendar.getInstance(); // 获取日历
        hour = cal.get(Calendar.HOUR_OF_DAY); //获得小时数（24小时制）
        // Must run before initContentView, because setHeightWidth reads itemHeight and itemWidth.
        getDeviceInfo();
		initContentView();
		initWeather();
		String url = "http://oa-mobile.example/getVersion.php?id=2";
		String weekString = weekDay();
		// The update check runs only when the GMT+8 weekday is Monday and the local hour is 9;
		// hour comes from the default time zone, so the two can disagree.
		if("一".equals(weekString)&&hour==9)
		{
			checkVersion(url);
		}
		
	}

	/**
	 * Function
	 * 设置布局控件的长宽
	 * @param ll
	 */
	private void setHeightWidth(LinearLayout ll)
	{
		// Writes straight into the existing layout params, so the tile must already have params
		// from the inflated layout; invalidate asks for a redraw.
		ll.getLayoutParams().height = itemHeight;
		ll.getLayoutParams().width = itemWidth;
		ll.invalidate();
	}
	/*
	 * 获取手机相关信息
	 */
	private void getDeviceInfo()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		fullHeight = dm.heightPixels;
		// Tiles are square, with a side of 9.5/50 of the screen height, truncated: a 1920 px
		// screen gives 1920 * 9.5 / 50 = 364.8, so 364 px.
		itemHeight = (int)(fullHeight * 9.5 / 50);
		itemWidth = itemHeight;
		
	}
	/*  
	 * 初始化主页中的相关功能按钮
	 */
	@SuppressLint("SimpleDateFormat")
	private void initContentView() {
		// The eight tiles are looked up, sized and given the shared click listener; an id missing
		// from activity_main would make these casts yield null and the later calls fail.
		ll_news = (LinearLayout) findViewById(R.id.fl_news);
		ll_meeting = (LinearLayout) findViewById(R.id.fl_meeting);
		ll_flashnews = (LinearLayout) findViewById(R.id.fl_flashnews);
		ll_academic_trends = (LinearLayout) findViewById(R.id.fl_academic_trends);
		ll_student = (LinearLayout) findViewById(R.id.fl_student);
		ll_techinfo = (LinearLayout) findViewById(R.id.fl_techinfo);
		ll_traffic = (LinearLayout) findViewById(R.id.fl_traffic);
		ll_address = (LinearLayout) findViewById(R.id.fl_address);
		
		ib_page = (ImageButton) findViewById(R.id.ib_page);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		ib_setting = (ImageButton) findViewById(R.id.ib_setting);
		ib_favorite = (ImageButton) findViewById(R.id.ib_favourite);
		ib_search = (ImageButton) findViewById(R.id.ib_search);
		iv_weather = (ImageView) findViewById(R.id.iv_weather);
		tv_temp = (TextView) findViewById(R.id.tv_temp);
		tv_weather = (TextView) findViewById(R.id.tv_weather);
		
		/*
		 * 动态设置各个主页大块的相关信息
		 */
		setHeightWidth(ll_news);
		setHeightWidth(ll_meeting);
		setHeightWidth(ll_flashnews);
		setHeightWidth(ll_academic_trends);
		setHeightWidth(ll_student);
		setHeightWidth(ll_techinfo);
		setHeightWidth(ll_traffic);
		setHeightWidth(ll_address);
		

		main_block_first = (LinearLayout) findViewById(R.id.main_block_first);
		main_block_second = (LinearLayout) findViewById(R.id.main_block_second);
		fl_block = (FrameLayout) findViewById(R.id.fl_block);
		tv_dateweek = (TextView) findViewById(R.id.tv_dateweek);

		// 设置监听
		ib_page.setOnClickListener(this);
		ib_menu.setOnClickListener(this);
		ib_favorite.setOnClickListener(this);
		ib_setting.setOnClickListener(this);
		ib_search.setOnClickListener(this);
		ll_news.setOnClickListener(this);
		ll_meeting.setOnClickListener(this);
		ll_flashnews.setOnClickListener(this);
		ll_academic_trends.setOnClickListener(this);
		ll_student.setOnClickListener(this);
		ll_techinfo.setOnClickListener(this);
		ll_traffic.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		
		// The line reads month and day, two spaces, the weekday character from weekDay, then the
		// week number from Util.getTodayWeek.
		SimpleDateFormat curFormater2 = new SimpleDateFormat("M月d日   ");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = curFormater2.format(curDate);
		tv_dateweek.setText(str + " 星期" + weekDay() + "   第"
				+ Util.getTodayWeek() + "周");
	}

	/*
	 * 获取天气
	 */
	@SuppressLint("HandlerLeak")
	private void initWeather() {
		// getweather() is expected to fill image, firweather and firtemp on GetWeather later; the
		// thread below polls those fields rather than waiting on a callback.
		getweather = new GetWeather();
		getweather.getweather();
		Thread waitWeather = new Thread() {
			public void run() {
				// Polls at most 31 times, one second apart. If image is still 5 after that, no
				// message is sent and the weather views keep their layout values. Any exception
				// ends polling.
				for (int i = 0; i <= 30; i++) {
					try {
						weatherImage = getweather.image;
						firWeather = getweather.firweather;
						firTemp = getweather.firtemp;
						if (weatherImage == 5) {
							sleep(1000);
						} else {
							// Data goes through a Bundle so that the handler, on the main thread,
							// is the only code that writes to the views.
							Message msg = new Message();
							Bundle b = new Bundle();// 存放数据
							b.putInt("waitinfo", 1);
							b.putString("firtemp", firTemp);
							b.putString("firweather", firWeather);
							b.putInt("weatherimage", weatherImage);
							msg.setData(b);
							myhandler.sendMessage(msg); // 向Handler发送消息，更新UI

							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}

				}
			};
		};
		// Created inside onCreate, so it belongs to the main thread's Looper. It must be assigned
		// before waitWeather.start(), because the thread reads myhandler when it sends.
		myhandler = new Handler() {

			@SuppressWarnings("deprecation")
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					Bundle b = msg.getData();
					waitinfo = b.getInt("waitinfo");
					String firtemp1 = b.getString("firtemp");
					String firweather1 = b.getString("firweather");
					int weatherimage1 = b.getInt("weatherimage");
					if (waitinfo == 1) {
						tv_weather.setText(firweather1);
						tv_temp.setText(firtemp1);
						// Only codes 0 and 1 have day and night icons; hours 5 to 17 inclusive
						// count as day. Any code outside 0 to 4 leaves the icon unchanged.
						switch (weatherimage1) {
						case 0:
							// 晴天
							if (hour >= 5 && hour <= 17) {
								iv_weather
										.setBackgroundResource(R.drawable.sunny_day);
							} else {
								iv_weather
										.setBackgroundResource(R.drawable.sunny_night);
							}
							break;
						case 1:
							// 多云
							if (hour >= 5 && hour <= 17) {
								iv_weather
										.setBackgroundResource(R.drawable.cloudy_day);
							} else {
								iv_weather
										.setBackgroundResource(R.drawable.cloudy_night);
							}
							break;
						case 2:
							// 阴天
							iv_weather.setBackgroundResource(R.drawable.cloudy);
							break;
						case 3:
							// 下雨
							iv_weather.setBackgroundResource(R.drawable.rain);
							break;
						case 4:
							// 下雪
							iv_weather.setBackgroundResource(R.drawable.snow);
							break;
						}
						waitinfo = 0;

					}

				}

				super.handleMessage(msg);
			}

		};
		// 等待线程向myhandler发消息，所以在myhandler就绪后再启动
		waitWeather.start();
	}

	/**
	 * First half of a flip: fl_block turns from start to end degrees about its own center over 500
	 * ms, speeding up. setFillAfter keeps the edge-on pose until SwapViews starts the second half.
	 */
	private void applyRotation(int tag, float start, float end) {
		// Find the center of the container
		View layout = fl_block;
		final float centerX = layout.getWidth() / 2.0f;
		final float centerY = layout.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3d rotation = new Rotate3d(start, end, centerX, centerY,
				310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// This listener is what chains the second half-turn; without it the block would stop
		// edge-on.
		rotation.setAnimationListener(new DisplayNextView(tag));

		fl_block.startAnimation(rotation);

	}

	// 组件点击响应
	@Override
	public void onClick(View v) {
		// One Intent is shared by the tile cases, which set an "id" extra and a target class.
		// Notice_List_Activity gets "1" for news, "2" for flash news, "3" for tech info, "4" for
		// academic trends and "5" for students.
		Intent intent = new Intent();
		// 根据控件ID进行跳转
		switch (v.getId()) {
		case R.id.ib_page:
			// flag 1 turns 0 to 90 and SwapViews then plays 270 to 360; flag 2 turns 360 to 270
			// and then 90 to 0, so the two flips mirror each other.
			if (flag == 1) {
				applyRotation(TAG_FIRST, 0, 90);
				setCurPage(R.drawable.main_page_two);
			} else if (flag == 2) {
				applyRotation(TAG_SECOND, 360, 270);
				setCurPage(R.drawable.main_page_one);
			}
			break;

		case R.id.ib_menu:

			break;
		case R.id.ib_search:
			Intent intent1 = new Intent(mAty, Search_Activity.class);
			startActivity(intent1);
			break;
		case R.id.ib_setting:
			Intent intent2 = new Intent(mAty, Setting_Activity.class);
			startActivity(intent2);
			break;

		case R.id.ib_favourite:
			intent = new Intent(mAty, CollectListActivity.class);
			startActivity(intent);

			break;
		case R.id.fl_news: // 通知公告模块
			intent.putExtra("id", "1");
			intent.setClass(mAty, Notice_List_Activity.class);
			startActivity(intent);
			break;
		case R.id.fl_meeting: // 会议安排模块
			intent.putExtra("id", "1");
			intent.setClass(mAty, Meeting_List_Activity.class);
			startActivity(intent);
			break;
		case R.id.fl_flashnews:// 要闻大块儿
			intent.putExtra("id", "2");
			intent.setClass(mAty, Notice_List_Activity.class);
			startActivity(intent);
			break;
		case R.id.fl_academic_trends: // 学术动态大块儿
			intent.putExtra("id", "4");
			intent.setClass(mAty, Notice_List_Activity.class);
			startActivity(intent);
			break;
		case R.id.fl_student: // 学工动态大块儿
			intent.putExtra("id", "5");
			intent.setClass(mAty, Notice_List_Activity.class);
			startActivity(intent);
			break;
		case R.id.fl_techinfo: // 科工动态大块儿
			intent.putExtra("id", "3");
			intent.setClass(mAty, Notice_List_Activity.class);
			startActivity(intent);
			break;
		case R.id.fl_traffic: // 交通车大块儿
			intent.putExtra("id", "1");
			intent.setClass(mAty, Traffic_Activity.class);
			startActivity(intent);
			break;
		case R.id.fl_address: // 通讯录大块儿
			// Unlike the other tiles, the address list is started with no "id" extra.
			intent.setClass(mAty, AddressList_Activity.class);
			startActivity(intent);
			break;
		default:
			break;

		}
	}

	/**
	 * Carries the tag from applyRotation to the end of the first half-turn.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int tag;

		private DisplayNextView(int position) {
			tag = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// The swap is posted, not run here, so the visibility change and the new animation
			// happen on a later main-loop pass, outside this callback.
			fl_block.post(new SwapViews(tag));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Second half of a flip: it shows the other block, records the new flag, and turns from
	 * edge-on back to flat.
	 */
	private final class SwapViews implements Runnable {
		private final int tag;

		public SwapViews(int position) {

			tag = position;
		}

		@SuppressLint("NewApi")
		public void run() {
			Rotate3d rotation;

			if (tag == TAG_FIRST) {
				View layout = main_block_second;
				float centerx = layout.getWidth() / 2.0f;
				float centery = layout.getHeight() / 2.0f;
				// A block that has not been laid out reports a width or height of 0. measure(0, 0)
				// passes unspecified specs, so the block measures at its wanted size and the
				// center comes from that.
				if (centerx == 0 || centery == 0) {
					layout.measure(0, 0);
					centerx = layout.getMeasuredWidth() / 2.0f;
					centery = layout.getMeasuredHeight() / 2.0f;
				}
				main_block_first.setVisibility(View.INVISIBLE);
				main_block_second.setVisibility(View.VISIBLE);

				// 270 to 360 ends where the first half's 0 to 90 began, seen from the other side.
				// The turn slows down to mirror the first half's speed-up.
				rotation = new Rotate3d(270, 360, centerx, centery, 310.0f,
						false);

				flag = TAG_SECOND;
			} else if (tag == TAG_SECOND) {
				View layout = main_block_first;
				float centerx = layout.getWidth() / 2.0f;
				float centery = layout.getHeight() / 2.0f;
				if (centerx == 0 || centery == 0) {
					layout.measure(0, 0);
					centerx = layout.getMeasuredWidth() / 2.0f;
					centery = layout.getMeasuredHeight() / 2.0f;
				}

				main_block_second.setVisibility(View.INVISIBLE);
				main_block_first.setVisibility(View.VISIBLE);

				rotation = new Rotate3d(90, 0, centerx, centery, 310.0f, false);

				flag = TAG_FIRST;
			} else {
				return;
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			fl_block.startAnimation(rotation);
		}
	}

	/**
	 * The page icon shrinks with scale_in; only when that ends does the icon change and grow back
	 * with scale_out, so the swap is hidden while the icon is small.
	 */
	public void setCurPage(final int id) {
		// 翻页按钮先缩小，动画结束后换图标再放大
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale_in);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				ib_page.setImageResource(id);
				ib_page.startAnimation(AnimationUtils.loadAnimation(
						MainActivity.this, R.anim.scale_out));
			}
		});
		ib_page.startAnimation(anim);
	}

	/**
	 * Built as a field initializer while the activity is constructed on the main thread, so
	 * checkVersion's thread can post results to it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler checkHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.MSG_SUCCESS:
				if (msg.obj != null) {
					List<Map<String, Object>> tmp = (List<Map<String, Object>>) msg.obj;
					// A null obj, an empty list or a MSG_FAILURE message falls through with no
					// dialog.
					if (tmp.isEmpty()) {
						break;
					}
					// Reads only the first entry. OaList is never cleared, so a later check would
					// still read the first entry ever parsed.
					newVersion = (String) tmp.get(0).get("NVNum");
					// The dialog appears only when the server version is strictly newer than
					// Constant.curVersion according to Util.compareVersion.
					if(Util.compareVersion(newVersion, Constant.curVersion)<=0)
					{
						System.out.println("当前已是最新版本");
					}
					else
					{
						new AlertDialog.Builder(mAty)
						.setTitle("确认下载新版本")
						.setMessage((String) tmp.get(0).get("NCon"))
						.setPositiveButton("是", new posBtnListener())
						.setNegativeButton("否", null).show();
					}
				}

				break;
			}
		}

	};

	/**
	 * Hands the package link to any app that handles ACTION_VIEW for http links, usually the
	 * browser, which does the download.
	 */
	private class posBtnListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 跳转到下载页面
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri
					.parse("http://oa-mobile.example/OaApp.apk");
			intent.setData(content_url);
			startActivity(intent);
		}
	}
	
	/**
	 * Fetches and parses on a new thread, because network access is not allowed on the main
	 * thread; only the handler message reaches the UI.
	 */
	public void checkVersion(final String url) {
		new Thread(new Runnable() {
			public void run() {
				SAXParserFactory spf = null;
				SAXParser sp = null;
				XMLReader xmlReader = null;
				// A null result means the fetch failed; it is reported as MSG_FAILURE, which
				// checkHandler ignores.
				String xmlData = Util.GetHttpForAboutAndNewVersion(url);
				if (xmlData != null) {
					try {
						spf = SAXParserFactory.newInstance();
						sp = spf.newSAXParser();
						xmlReader = sp.getXMLReader();
						// 禁止解析外部实体，解析器不支持时保持默认
						try {
							// Turns off external general and parameter entities. A parser that
							// rejects either feature throws SAXException, which is swallowed, so
							// parsing goes on with its defaults.
							xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
							xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch (SAXException ignored) {
						}
						// 将Handler部件（DefaultHandler）注册给XMLReader
						xmlReader.setContentHandler(new MyContentHandler());
						// 将服务器返回的XML字符串转化成SAX解析的InputSource
						InputSource is = new InputSource(new StringReader(xmlData));
						// 解析XML
						xmlReader.parse(is);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent even after a parse exception, with whatever entries were added before
					// it.
					checkHandler.obtainMessage(Constant.MSG_SUCCESS, OaList).sendToTarget();
				} else {
					checkHandler.obtainMessage(Constant.MSG_FAILURE, null).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Collects each NewVersion element into the activity's shared map field and appends it to
	 * OaList when the element closes.
	 */
	private class MyContentHandler extends DefaultHandler {
		String NTime, NCon, NVNum;
		String tagName; // 存储解析到的标签名

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attr) throws SAXException {
			// tagName decides which field characters() appends to; it is reset on every start and
			// end tag.
			this.tagName = localName;
			// Every start tag clears the accumulators, so text of one child element never runs
			// into the next.
			NTime = NCon = NVNum = "";
			// A new map is created only at NewVersion, and children write into it, so NTime, NVNum
			// and NCon must be nested inside a NewVersion element.
			if (localName.equals("NewVersion"))
				map = new HashMap<String, Object>();

		}

		@Override
		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {
			// Without this, whitespace between closing and opening tags would be appended to the
			// last field.
			this.tagName = ""; // 清空，防止解析其他字符也作为该字段的值
			if (localName.equals("NewVersion"))
				OaList.add(map);
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// SAX may split one text node across several characters() calls, so text is appended
			// and the map entry is rewritten with the full value so far.
			if (this.tagName.equals("NTime")) {
				NTime += new String(ch, start, length);
				map.put("NTime", NTime);
			} else if (this.tagName.equals("NVNum")) {
				NVNum += new String(ch, start, length);
				map.put("NVNum", NVNum);
			} else if (this.tagName.equals("NCon")) {
				NCon += new String(ch, start, length);
				map.put("NCon", NCon);
			}
		}
	}

	/**
	 * Returns the weekday as one Chinese character in GMT+8, whatever the device's time zone.
	 */
	public String weekDay() {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));// 获得当前时间
		// Calendar counts 1 as Sunday through 7 as Saturday: a Monday gives 2, which maps to "一",
		// the value onCreate compares against.
		String mWay = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(mWay)) {
			return "日";
		} else if ("2".equals(mWay)) {
			return "一";
		} else if ("3".equals(mWay)) {
			return "二";
		} else if ("4".equals(mWay)) {
			return "三";
		} else if ("5".equals(mWay)) {
			return "四";
		} else if ("6".equals(mWay)) {
			return "五";
		} else if ("7".equals(mWay)) {
			return "六";
		}
		// Not reached for the 1 to 7 values Calendar returns.
		return null;
	}

}
