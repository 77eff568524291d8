/*
 * Walks the latest-notices screen through a failed load, its title, a first page of ten, a second
 * page, opening a row and a refresh, then pages to the end. With 25 notices, pages of ten give 10,
 * 20 and 25 rows. After that the footer reads 没有更多了, and further taps keep it and add no titles.
 */
package prisaren.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static prisaren.oa.NoticeListTest.foot;
import static prisaren.oa.NoticeListTest.more;
import static prisaren.oa.NoticeListTest.refresh;
import static prisaren.oa.NoticeListTest.row;
import static prisaren.oa.NoticeListTest.rows;
import static prisaren.oa.NoticeListTest.titles;

import android.app.Activity;
import android.widget.ListView;

import java.io.IOException;
import java.util.List;

import org.junit.Test;

import prisaren.oa.activity.New_Activity;

public class NewActivityTest extends AppTestBase {
	@Test
	public void browseLatestNotices() throws IOException {
		Activity latest = open(New_Activity.class);
		ListView lv = latest.findViewById(R.id.listView);
		waitFor(() -> rows(lv) > 0);
		NoticeListTest.failedLoads(lv);
		assertEquals("最新通知", text(latest, R.id.titletext));
		assertEquals(10, rows(lv));
		assertEquals(List.of("关于召开2026年度总结会议的通知", "校长办公室"), row(lv, 0).subList(0, 2));
		assertTrue(row(lv, 0).get(2).startsWith("2026-12-10 09:00"));
		assertEquals("加载更多", more(lv));
		assertEquals(20, rows(lv));
		assertEquals("关于举办人文讲座的通知", row(lv, 10).get(0));
		// Position 11 is data row 10 once the header is counted, the notice with CID 1015.
		lv.performItemClick(null, 11, 0);
		NoticeListTest.opened("1015");
		refresh(lv);
		assertEquals(10, titles(lv).size());
		more(lv);
		assertEquals("加载更多", more(lv));
		assertEquals("没有更多了", more(lv));
		foot(lv).performClick();
		assertEquals("没有更多了", NoticeListTest.text(foot(lv)));
		assertEquals(25, titles(lv).size());
	}
}
