/*
 * Checks the main screen against the test server: the date line, weather text, temperature and
 * weather picture, and the page toggle between two blocks. It also checks which activity and "id"
 * extra each tile and button starts. openMainWithWeather is the common entry; it waits until both
 * the weather picture and text are filled, since they arrive after the screen opens. The second
 * test rewrites the weather code on the server and reopens the screen for each code.
 */
package prisaren.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import prisaren.oa.activity.AddressList_Activity;
import prisaren.oa.activity.CollectListActivity;
import prisaren.oa.activity.MainActivity;
import prisaren.oa.activity.Meeting_List_Activity;
import prisaren.oa.activity.Notice_List_Activity;
import prisaren.oa.activity.Search_Activity;
import prisaren.oa.activity.Setting_Activity;
import prisaren.oa.activity.Traffic_Activity;

public class MainScreenTest extends AppTestBase {

	private static MainActivity openMainWithWeather() {
		MainActivity main = open(MainActivity.class);
		waitFor(() -> main.findViewById(R.id.iv_weather).getBackground() != null
				&& text(main, R.id.tv_weather).length() > 0);
		return main;
	}

	/**
	 * Resolves the weather view's background to the drawable resource id it was created from, so
	 * pictures compare by id.
	 */
	private static int picture(MainActivity main) {
		return shadowOf(main.findViewById(R.id.iv_weather).getBackground()).getCreatedFromResId();
	}

	/**
	 * Hours 5 through 17 inclusive count as day, so 17:59 is day while 18:00 and 4:59 are night.
	 */
	private static boolean daytime() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour >= 5 && hour <= 17;
	}

	@Test
	public void mainScreenShowsDayWeekWeatherAndOpensEachPart() throws Exception {
		MainActivity main = openMainWithWeather();
		String week;
		// The week number is read live from the server, so the expectation tracks its current week
		// rather than a fixed value.
		try (InputStream in = new URL("http://oa-portal.example/gettimezhou.php").openStream()) {
			week = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
		String dateLine = text(main, R.id.tv_dateweek);
		// With the server answering 7, a line such as 3月5日 then one or more spaces, 星期一, spaces
		// and 第7周 matches.
		assertTrue(dateLine, dateLine.matches(new SimpleDateFormat("M月d日").format(new Date())
				+ " +星期[日一二三四五六] +第" + week + "周"));
		assertEquals("多云", text(main, R.id.tv_weather));
		assertEquals("-2℃--14℃", text(main, R.id.tv_temp));
		assertEquals(daytime() ? R.drawable.cloudy_day : R.drawable.cloudy_night, picture(main));

		View first = main.findViewById(R.id.main_block_first);
		View second = main.findViewById(R.id.main_block_second);
		main.findViewById(R.id.ib_page).performClick();
		// Advancing the main looper two seconds lets any delayed switch work run before the
		// visibilities are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals(View.INVISIBLE, first.getVisibility());
		main.findViewById(R.id.ib_page).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, first.getVisibility());

		// Each row holds a view id, the activity it must start and the expected "id" extra; null
		// means the intent carries no such extra.
		Object[][] parts = {
				{R.id.fl_news, Notice_List_Activity.class, "1"},
				{R.id.fl_flashnews, Notice_List_Activity.class, "2"},
				{R.id.fl_techinfo, Notice_List_Activity.class, "3"},
				{R.id.fl_academic_trends, Notice_List_Activity.class, "4"},
				{R.id.fl_student, Notice_List_Activity.class, "5"},
				{R.id.fl_meeting, Meeting_List_Activity.class, "1"},
				{R.id.fl_traffic, Traffic_Activity.class, "1"},
				{R.id.fl_address, AddressList_Activity.class, null},
				{R.id.ib_search, Search_Activity.class, null},
				{R.id.ib_setting, Setting_Activity.class, null},
				{R.id.ib_favourite, CollectListActivity.class, null}};
		for (Object[] part : parts) {
			main.findViewById((Integer) part[0]).performClick();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(((Class<?>) part[1]).getName(), started.getComponent().getClassName());
			assertEquals(part[2], started.getStringExtra("id"));
		}
	}

	@Test
	public void weatherPictureFollowsEachGroupOfCodes() {
		Object[][] codes = {
				{"d0.gif", daytime() ? R.drawable.sunny_day : R.drawable.sunny_night},
				{"d2.gif", R.drawable.cloudy},
				{"d3.gif", R.drawable.rain}, {"d12.gif", R.drawable.rain},
				{"d21.gif", R.drawable.rain}, {"d23.gif", R.drawable.rain},
				{"d13.gif", R.drawable.snow}, {"d17.gif", R.drawable.snow},
				{"d24.gif", R.drawable.snow}, {"d28.gif", R.drawable.snow}};
		try {
			for (Object[] code : codes) {
				// d0 is the only code whose expected picture depends on the hour; the others map
				// whole groups, e.g. d3, d12, d21 and d23 all to rain.
				server().setWeather("101060101", "img1", (String) code[0]);
				assertEquals((String) code[0], code[1], picture(openMainWithWeather()));
			}
		} finally {
			// Puts back d1.gif even when an assertion fails, so other tests see the weather they
			// expect.
			server().setWeather("101060101", "img1", "d1.gif");
		}
	}
}
