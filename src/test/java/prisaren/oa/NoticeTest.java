/*
 * Checks the notice detail screen: header fields from the intent extras, body text loaded from the
 * server, attachment links, the favourite star, the body font size and the failure toast. notice()
 * opens the screen with the extras a list passes and waits for the body, which arrives after the
 * screen opens. Star state and font size both carry over to later openings. A reopened notice
 * therefore shows the saved favourite and the size chosen in settings.
 */
package prisaren.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import prisaren.oa.activity.Notice_Con_Activity;
import prisaren.oa.activity.Setting_Activity;

public class NoticeTest extends AppTestBase {
	@Test
	public void readNotice() {
		startApp();
		Activity notice = latest();
		assertEquals("关于召开2026年度总结会议的通知", text(notice, R.id.noticon_tv_title));
		assertEquals("校长办公室", text(notice, R.id.noticon_tv_author));
		assertEquals("2026-12-10 09:00", text(notice, R.id.noticon_tv_time));
		String content = text(notice, R.id.noticon_tv_content);
		assertTrue(content, content.contains("定于12月28日召开年度总结会议。"));
		assertTrue(content, content.contains("行政楼一楼会议室。"));
		// Checked by substring, so surrounding text and line breaks in the body do not matter.
		assertTrue(content, content.contains("请准时参加 & 不得缺席。"));
		// 16 sp is the body size before any size is chosen in settings.
		assertEquals(16, textSp(notice), 0.01);
		Activity attached = notice("1018", "关于期末考试安排的通知", "教务处", "2026-11-26 10:10");
		link(attached, R.id.noticon_tv_attachname0, "期末考试安排表.xls", "0");
		link(attached, R.id.noticon_tv_attachname1, "监考须知 & 考场规则.doc", "1");
	}

	@Test
	public void starSavesAndDropsFavourite() {
		startApp();
		Activity notice = latest();
		// After a tap, main_favorite_normal means saved and ic_uncollect means dropped; the
		// toggling ends saved so the reopened notice can show it.
		assertEquals(R.drawable.main_favorite_normal, star(notice, "收藏成功"));
		assertEquals(R.drawable.ic_uncollect, star(notice, "取消收藏"));
		star(notice, "收藏成功");
		Activity again = latest();
		assertEquals(R.drawable.main_favorite_normal, background(again));
		assertEquals(R.drawable.ic_uncollect, star(again, "取消收藏"));
	}

	@Test
	public void fontSizeFromSettings() {
		startApp();
		Setting_Activity settings = open(Setting_Activity.class);
		settings.findViewById(R.id.setting_rl_FontSize).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Item 4 of the five sizes is the largest, which the next line expects as 22 sp.
		shadowOf(dialog).clickOnItem(4);
		assertEquals(22, textSp(latest()), 0.01);
	}

	@Test
	public void aNoticeThatCannotLoadSaysSo() throws IOException {
		startApp();
		failed("9999");
		// Two ways to fail: a CID the server does not have, and no server at all for a CID that
		// otherwise loads.
		withServer(() -> failed("1025"));
	}

	/** Opens the notice and waits until it says that it could not load. */
	private static void failed(String cid) {
		ShadowToast.reset();
		Activity notice = open(new Intent(RuntimeEnvironment.getApplication(), Notice_Con_Activity.class)
				.putExtra("id", "1").putExtra("CID", cid));
		// The progress bar going away marks the end of the load, whichever way it went.
		waitFor(() -> notice.findViewById(R.id.notice_probar).getVisibility() != View.VISIBLE);
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
	}

	private static Activity latest() {
		return notice("1025", "关于召开2026年度总结会议的通知", "校长办公室", "2026-12-10 09:00");
	}

	/** Opens a notice as the category 1 list does and waits until its text is shown. */
	static Notice_Con_Activity notice(String cid, String title, String author, String time) {
		Notice_Con_Activity notice = open(new Intent(RuntimeEnvironment.getApplication(), Notice_Con_Activity.class)
				.putExtra("id", "1").putExtra("CID", cid).putExtra("CTitle", title)
				.putExtra("CAuthor", author).putExtra("CTime", time));
		waitFor(() -> text(notice, R.id.noticon_tv_content).length() > 0);
		return notice;
	}

	/** Taps the star, checks the toast and returns the star's picture then. */
	static int star(Activity notice, String toast) {
		notice.findViewById(R.id.collectIV).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		return background(notice);
	}

	private static int background(Activity notice) {
		return shadowOf(notice.findViewById(R.id.collectIV).getBackground()).getCreatedFromResId();
	}

	private static float textSp(Activity notice) {
		// Dividing pixels by scaledDensity turns the size back into sp, so 16 means 16 sp whatever
		// the density.
		return ((TextView) notice.findViewById(R.id.noticon_tv_content)).getTextSize()
				/ notice.getResources().getDisplayMetrics().scaledDensity;
	}

	private static void link(Activity notice, int id, String name, String fid) {
		TextView tv = notice.findViewById(id);
		assertEquals(name, tv.getText().toString());
		// Only the first span within the name is checked; its URL carries notice id 1018 and the
		// attachment index as fid.
		URLSpan[] spans = ((Spanned) tv.getText()).getSpans(0, name.length(), URLSpan.class);
		assertEquals("http://oa-mobile.example/GetFileDown.php?id=1018&fid=" + fid, spans[0].getURL());
	}
}
