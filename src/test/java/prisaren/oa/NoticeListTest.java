/*
 * Checks the category 1 notice list and holds the list helpers that other list tests import. Rows
 * are counted and read through the adapter with header and footer views left out. The footer's
 * text reports the state of a load-more. A refresh is a synthetic pull-down gesture followed by a
 * wait for a new adapter.
 */
package prisaren.oa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import prisaren.oa.activity.Notice_Con_Activity;
import prisaren.oa.activity.Notice_List_Activity;

public class NoticeListTest extends AppTestBase {
	@Test
	public void readNoticeList() {
		Activity list = open(new Intent(RuntimeEnvironment.getApplication(),
				Notice_List_Activity.class).putExtra("id", "1"));
		ListView lv = list.findViewById(R.id.listView);
		waitFor(() -> rows(lv) > 0);
		assertEquals("通知公告", text(list, R.id.titletext));
		assertEquals(10, rows(lv));
		assertEquals(List.of("关于召开2026年度总结会议的通知", "校长办公室", "2026-12-10 09:00"), row(lv, 0));
		assertEquals(List.of("关于调整作息时间的通知", "校长办公室", "2026-11-23 08:00"), row(lv, 9));
		// Position 4 is data row 3 once the header is counted, the notice with CID 1022.
		lv.performItemClick(null, 4, 0);
		opened("1022");
	}

	@Test
	public void refreshLoadMoreAndEnd() throws IOException {
		ListView lv = open(new Intent(RuntimeEnvironment.getApplication(),
				Notice_List_Activity.class).putExtra("id", "1")).findViewById(R.id.listView);
		waitFor(() -> rows(lv) > 0);
		failedLoads(lv);
		assertEquals("加载更多", more(lv));
		assertEquals(20, rows(lv));
		refresh(lv);
		assertEquals(10, rows(lv));
		assertEquals(10, titles(lv).size());
		assertEquals("加载更多", more(lv));
		assertEquals(20, rows(lv));
		assertEquals("关于举办人文讲座的通知", row(lv, 10).get(0));
		assertEquals("加载更多", more(lv));
		// The third page adds only five rows, 20 to 25, and the next tap reports the end without
		// adding any.
		assertEquals(25, rows(lv));
		assertEquals("没有更多了", more(lv));
		assertEquals(25, rows(lv));
		foot(lv).performClick();
		assertEquals("没有更多了", text(foot(lv)));
		assertEquals(25, titles(lv).size());
	}

	@Test
	public void aLongTitleIsShownWhole() throws IOException {
		withServer(() -> {
			ListView lv = open(new Intent(RuntimeEnvironment.getApplication(),
					Notice_List_Activity.class).putExtra("id", "1")).findViewById(R.id.listView);
			waitFor(() -> rows(lv) > 0);
			assertEquals(LONG, row(lv, 0).get(0));
		}, LONG_NOTICE);
	}

	/**
	 * With no server answering, a load-more and a refresh each end with 加载失败, and the rows
	 * stay as they were.
	 */
	static void failedLoads(ListView lv) throws IOException {
		int shown = rows(lv);
		withServer(() -> {
			assertEquals("加载更多", more(lv));
			assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
			// Clearing the toast means the wait below can only pass on a fresh 加载失败 from the pull,
			// not the one left by the load-more.
			ShadowToast.reset();
			pull(lv);
			waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertEquals(shown, rows(lv));
	}

	/** Checks that the app started the notice with this CID. */
	static void opened(String cid) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Notice_Con_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(cid, next.getStringExtra("CID"));
	}

	/** Data rows of a refreshing list (its header and footer left out). */
	static int rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// A missing adapter counts as zero rows, which lets waitFor poll before the first page
		// arrives; 12 adapter items with one header and one footer give 10.
		return a == null ? 0 : a.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The texts of data row i. */
	static List<String> row(ListView lv, int i) {
		// Builds a fresh view at the adapter position shifted past the headers, so i = 0 is the
		// first data row.
		return texts(lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv));
	}

	/**
	 * A set, so duplicate titles count once; comparing its size with rows shows whether a page was
	 * added twice.
	 */
	static HashSet<String> titles(ListView lv) {
		HashSet<String> out = new HashSet<String>();
		for (int i = 0; i < rows(lv); i++) {
			out.add(row(lv, i).get(0));
		}
		return out;
	}

	/** Taps the footer, waits for the answer and returns the footer's text then. */
	static String more(ListView lv) {
		View foot = foot(lv);
		foot.performClick();
		// The wait ends on any footer text other than 正在加载..., such as 加载更多, 没有更多了 or 加载失败.
		waitFor(() -> !text(foot).equals("正在加载..."));
		return text(foot);
	}

	static View foot(ListView lv) {
		return lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
	}

	static String text(View foot) {
		return texts(foot).get(0);
	}

	/** Pulls the list down from its top past the header, lets go and waits for the new page. */
	static void refresh(ListView lv) {
		ListAdapter before = lv.getAdapter();
		pull(lv);
		// A new adapter object marks the finished refresh, so a refresh that kept the same adapter
		// would never satisfy this wait.
		waitFor(() -> lv.getAdapter() != before);
	}

	static void pull(ListView lv) {
		long t = SystemClock.uptimeMillis();
		// Touches at x = 50 go from y = 10 down to 1500 and lift there: one DOWN, four MOVEs and
		// one UP, each 1 ms apart.
		int[] ys = {10, 40, 80, 200, 1500, 1500};
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i < ys.length - 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			lv.onTouchEvent(MotionEvent.obtain(t, t + i, action, 50, ys[i], 0));
		}
	}
}
