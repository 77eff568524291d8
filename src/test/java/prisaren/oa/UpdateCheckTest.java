package prisaren.oa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import prisaren.oa.activity.MainActivity;
import stubs.OaStubServer;

public class UpdateCheckTest extends AppTestBase {
	@Test
	public void newerReleaseOffersDownloadAndSameReleaseSaysLatest() throws Exception {
		MainActivity main = (MainActivity) logIn("t1001", "teach123");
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

		OaStubServer same = OaStubServer.start(0, Paths.get("src/test/resources/same-release.txt"));
		System.setProperty("http.proxyPort", String.valueOf(same.port()));
		try {
			main.findViewById(R.id.ib_setting).performClick();
			next().findViewById(R.id.setting_rl_check).performClick();
			waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server().port()));
			same.stop();
		}
	}

	/** Runs the action and waits for the next alert dialog it brings up. */
	private static AlertDialog dialogAfter(Runnable action) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		action.run();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}
}
