/*
 * Walks the settings screen after a teacher login. It covers the account line, the font size
 * dialog and its kept choice, and the clear-cache and night-mode toasts. It also covers the four
 * rows that start other screens, the update check's wait dialog, and exit. Exit starts the home
 * screen and finishes settings, and afterwards the app starts at the login screen again.
 */
package prisaren.oa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prisaren.oa.activity.About_Activity;
import prisaren.oa.activity.Feedback_Activity;
import prisaren.oa.activity.Login_Activity;
import prisaren.oa.activity.MyDialog;
import prisaren.oa.activity.SetNewPwd_Activity;
import prisaren.oa.splash.GuideActivity;

public class SettingsTest extends AppTestBase {
	@Test
	public void settingsShowAccountKeepFontSizeOpenRowsAndExit() {
		Activity main = logIn("t1001", "teach123");
		main.findViewById(R.id.ib_setting).performClick();
		Activity settings = next();
		assertEquals("t1001", text(settings, R.id.textView2));

		settings.findViewById(R.id.setting_rl_FontSize).performClick();
		AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] {"超小", "小", "标准", "大", "超大"}, shadowOf(sizes).getItems());
		shadowOf(sizes).clickOnItem(3);
		assertEquals("大", text(settings, R.id.fontTV));
		// Opening settings again from main shows 大, so the choice is stored, not only displayed.
		main.findViewById(R.id.ib_setting).performClick();
		assertEquals("大", text(next(), R.id.fontTV));

		settings.findViewById(R.id.setting_rl_ClearBuff).performClick();
		assertEquals("已经清除缓存", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.wiperSwitch1).performClick();
		assertEquals("夜间模式开-此功能正在开发中", ShadowToast.getTextOfLatestToast());
		// The switch flips on each tap, so the second tap gives the off message.
		settings.findViewById(R.id.wiperSwitch1).performClick();
		assertEquals("夜间模式关", ShadowToast.getTextOfLatestToast());

		int[] rows = {R.id.setting_rl_WelCome, R.id.setting_rl_about, R.id.setting_rl_FeedBack, R.id.setting_rl_modpwd};
		Class<?>[] screens = {GuideActivity.class, About_Activity.class, Feedback_Activity.class, SetNewPwd_Activity.class};
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), started().getComponent().getClassName());
		}
		settings.findViewById(R.id.setting_rl_check).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof MyDialog && wait.isShowing());
		// Only the closing of the wait dialog is awaited before the exit step.
		waitFor(() -> !wait.isShowing());

		settings.findViewById(R.id.setting_rl_exit).performClick();
		Intent home = started();
		// Exit starts the home screen intent rather than another screen of the app.
		assertTrue(Intent.ACTION_MAIN.equals(home.getAction()) && home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(settings.isFinishing());
		assertTrue(startApp() instanceof Login_Activity);
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
