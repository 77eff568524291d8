/*
 * Checks the update check from main and from settings. A newer release on the server brings a
 * 确认下载新版本 dialog with the release notes, and its positive button starts a view intent for the
 * package download. A release that is not newer gives 当前已是最新版本. A server with no release record,
 * or no server at all, gives 检查更新失败 and closes the wait dialog.
 */
package prisaren.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prisaren.oa.activity.MainActivity;
import prisaren.oa.activity.Setting_Activity;

public class UpdateCheckTest extends AppTestBase {
	@Test
	public void newerReleaseOffersDownloadAndSameReleaseSaysLatest() throws Exception {
		MainActivity main = (MainActivity) logIn("t1001", "teach123");
		// checkVersion is called directly here, not through settings, with its own query URL.
		assertEquals("确认下载新版本", title(dialogAfter(() -> main.checkVersion("http://oa-mobile.example/getVersion.php?id=2"))));

		main.findViewById(R.id.ib_setting).performClick();
		Activity settings = next();
		AlertDialog offer = dialogAfter(() -> settings.findViewById(R.id.setting_rl_check).performClick());
		assertEquals("确认下载新版本", title(offer));
		assertEquals("新增课表周次显示，修复通知列表加载更多的问题。", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://m.campus-oa.example/OAApp.apk", view.getDataString());

		// With only the v1.3.0 release record on the server, the check answers that the app is
		// already current.
		withServer(() -> {
			main.findViewById(R.id.ib_setting).performClick();
			next().findViewById(R.id.setting_rl_check).performClick();
			waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		}, "release|2026-06-15 10:00:00|v1.3.0|新增会议列表和意见反馈。");
	}

	@Test
	public void aCheckWithNoReleaseOrNoAnswerSaysItFailed() throws Exception {
		startApp();
		Activity settings = open(Setting_Activity.class);
		// A server holding only a term record and no release fails the same way as no server.
		withServer(() -> failedCheck(settings), "term|2026-09-07");
		withServer(() -> failedCheck(settings));
	}

	private static void failedCheck(Activity settings) {
		settings.findViewById(R.id.setting_rl_check).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		waitFor(() -> "检查更新失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wait.isShowing());
		// Resetting the toast keeps the second call from passing on the first call's message.
		ShadowToast.reset();
	}

	/** Runs the action and waits for the next alert dialog it brings up. */
	private static AlertDialog dialogAfter(Runnable action) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		action.run();
		// Comparing with the dialog seen before the action keeps an older dialog from satisfying
		// the wait.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}
}
