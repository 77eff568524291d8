/*
 * Checks the meeting list and the meeting detail screen. list() opens the list and waits for its
 * first page. The tests then read rows through the NoticeListTest helpers, open a meeting by
 * tapping or by an "MID" extra, and compare each labelled field. Paging is checked across a failed
 * load, one short extra page, the end marker and a refresh.
 */
package prisaren.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prisaren.oa.NoticeListTest.failedLoads;
import static prisaren.oa.NoticeListTest.more;
import static prisaren.oa.NoticeListTest.refresh;
import static prisaren.oa.NoticeListTest.row;
import static prisaren.oa.NoticeListTest.rows;
import static prisaren.oa.NoticeListTest.titles;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import prisaren.oa.activity.MeetingConActivity;
import prisaren.oa.activity.Meeting_List_Activity;

public class MeetingsTest extends AppTestBase {
	@Test
	public void openMeeting() {
		ListView lv = list();
		assertEquals(10, rows(lv));
		List<String> first = row(lv, 0);
		assertTrue(first.get(0).startsWith("年度考核工作部署会"));
		assertEquals(List.of("召集人:校长办公室", "提交时间:2026-12-09 08:30", "召开时间:2026-12-11 14:30"),
				first.subList(1, 4));
		// Position 1 opens the meeting shown in data row 0, the header taking position 0.
		lv.performItemClick(null, 1, 0);
		Activity meeting = next();
		assertEquals(MeetingConActivity.class, meeting.getClass());
		waitFor(() -> text(meeting, R.id.met_tv_ptime).length() > 0);
		assertEquals("提交时间：2026-12-09 08:30", text(meeting, R.id.met_tv_ptime));
		assertEquals("召开时间：2026-12-11 14:30", text(meeting, R.id.met_tv_otime));
		assertEquals("会议召集人：校长办公室", text(meeting, R.id.met_tv_host));
		assertEquals("参加领导：王校长", text(meeting, R.id.met_tv_lingdao));
		assertEquals("会议地点：行政楼一楼会议室", text(meeting, R.id.met_tv_address));
		assertTrue(text(meeting, R.id.met_tv_con).startsWith("会议内容：年度考核工作部署会"));
		assertEquals("参加人员：中层干部", text(meeting, R.id.met_tv_range));
		assertEquals("主办单位：校长办公室", text(meeting, R.id.met_tv_hostdepart));
		assertEquals("转发单位：各学院、各部门", text(meeting, R.id.met_tv_sendto));
	}

	@Test
	public void pagesEndAndRefresh() throws IOException {
		ListView lv = list();
		// The counts that follow show ten rows, then 12 after one more page, so the server holds
		// 12 meetings in all.
		failedLoads(lv);
		assertEquals("加载更多", more(lv));
		assertEquals(12, rows(lv));
		assertEquals("没有更多了", more(lv));
		assertEquals(12, rows(lv));
		// Refresh replaces rather than appends: the list is back to ten distinct rows, and
		// load-more works again even after 没有更多了.
		refresh(lv);
		assertEquals(10, rows(lv));
		assertEquals(10, titles(lv).size());
		assertEquals("加载更多", more(lv));
		assertEquals(12, rows(lv));
	}

	@Test
	public void aLongOrUnknownMeeting() throws Exception {
		// The pipe-separated record gives the server one meeting, id 3100, whose content field is
		// LONG; the screen must show it whole after its label.
		withServer(() -> {
			Activity meeting = meeting("3100");
			waitFor(() -> text(meeting, R.id.met_tv_ptime).length() > 0);
			assertEquals("会议内容：" + LONG, text(meeting, R.id.met_tv_con));
		}, "meeting|3100|2026-12-01 09:00:00|2026-12-02 09:00:00|校长办公室|王校长|会议室|" + LONG + "|中层干部|校长办公室|各学院");
		Activity unknown = meeting("9999");
		// An unknown id gives no change to wait on, so the test sleeps a second and drains the
		// looper before checking that the field stayed empty.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(unknown, R.id.met_tv_ptime));
	}

	private static Activity meeting(String mid) {
		return open(new Intent(RuntimeEnvironment.getApplication(), MeetingConActivity.class).putExtra("MID", mid));
	}

	private static ListView list() {
		ListView lv = open(Meeting_List_Activity.class).findViewById(R.id.listView);
		waitFor(() -> rows(lv) > 0);
		return lv;
	}
}
