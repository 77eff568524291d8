/*
 * Checks the about screen, both when reached from settings after logging in and when opened
 * directly. Both expectations show the server's statement, then a newline, then the app's version
 * line.
 */
package prisaren.oa;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.io.IOException;

import org.junit.Test;

import prisaren.oa.activity.About_Activity;

public class AboutTest extends AppTestBase {
	@Test
	public void aboutShowsStatementThenVersion() {
		logIn("t1001", "teach123").findViewById(R.id.ib_setting).performClick();
		next().findViewById(R.id.setting_rl_about).performClick();
		Activity about = next();
		// The text arrives after a network reply, so the test runs the looper until it is
		// non-empty.
		waitFor(() -> text(about, R.id.about).length() > 0);
		assertEquals("校园移动办公 v1.3.0\n\n由信息中心 & 学生开发团队维护。\n\n\n当前软件版本：V1.3.0", text(about, R.id.about));
	}

	@Test
	public void aLongStatementIsShownWhole() throws IOException {
		// A second server whose only data line is an about entry carrying LONG.
		withServer(() -> {
			Activity about = open(About_Activity.class);
			waitFor(() -> text(about, R.id.about).length() > 0);
			assertEquals(LONG + "\n当前软件版本：V1.3.0", text(about, R.id.about));
		}, "about|2026-12-01 10:00:00|" + LONG);
	}
}
