/*
 * Checks that a starred notice shows up in the favourites list and opens from there.
 */
package prisaren.oa;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import java.util.List;

import org.junit.Test;

import prisaren.oa.activity.CollectListActivity;

public class FavouritesTest extends AppTestBase {
	@Test
	public void openSavedNotice() {
		// Running the splash fills SplashActivity's static preferences before any screen is opened
		// directly by its class.
		startApp();
		assertEquals("暂时没有收藏", text(open(CollectListActivity.class), R.id.noData));
		NoticeTest.star(NoticeTest.notice("1018", "关于期末考试安排的通知", "教务处", "2026-11-26 10:10"), "收藏成功");
		// A new list screen, opened after the star, must show the saved notice as its only row.
		ListView lv = open(CollectListActivity.class).findViewById(R.id.mListView);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(List.of("关于期末考试安排的通知", "教务处", "2026-11-26 10:10"),
				texts(lv.getAdapter().getView(0, null, lv)));
		lv.performItemClick(null, 0, 0);
		NoticeListTest.opened("1018");
	}
}
