/*
 * Changes the password of account t1002 through settings and checks each answer of the form. Those
 * answers are: an empty field, mismatched new passwords, a wrong old password, no server, then
 * success. Afterwards the app is exited and the new password logs in. submit fills the mail, old
 * and both new password fields in that order, then taps submit.
 */
package prisaren.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prisaren.oa.activity.MainActivity;
import prisaren.oa.activity.MyDialog;

public class SetNewPwdTest extends AppTestBase {
	@Test
	public void changePasswordThenLogInWithTheNewOne() throws IOException {
		Activity main = logIn("t1002", "lin2026");
		main.findViewById(R.id.ib_setting).performClick();
		Activity settings = next();
		settings.findViewById(R.id.setting_rl_modpwd).performClick();
		Activity pwd = next();
		submit(pwd, "t1002", "lin2026", "", "neu2026");
		assertEquals("邮箱，密码不能为空", ShadowToast.getTextOfLatestToast());
		submit(pwd, "t1002", "lin2026", "neu2026", "neu2027");
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
		submit(pwd, "t1002", "lin2025", "neu2026", "neu2026");
		waitFor(() -> "原密码验证失败".equals(ShadowToast.getTextOfLatestToast()));
		// a failed post must not kill the worker after its message, which on a phone ends the app
		List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Crashes on any thread are collected instead of ending the run, so the final check can
		// list them.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		withServer(() -> {
			submit(pwd, "t1002", "lin2026", "neu2026", "neu2026");
			waitFor(() -> "数据库连接错误".equals(ShadowToast.getTextOfLatestToast()));
		});
		// After the database error the wait dialog must already be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		submit(pwd, "t1002", "lin2026", "neu2026", "neu2026");
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialog);
		waitFor(pwd::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The old handler goes back before the check, so a failing check does not leave the
		// collector installed.
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertEquals("[]", crashes.toString());

		settings.findViewById(R.id.setting_rl_exit).performClick();
		// Consumes the intent started by exit so it cannot be mistaken for a later start.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(logIn("t1002", "neu2026") instanceof MainActivity);
	}

	private static void submit(Activity pwd, String... fields) {
		int[] ids = {R.id.mail_no, R.id.oldpwd, R.id.newpwd1, R.id.newpwd2};
		for (int i = 0; i < ids.length; i++) {
			((EditText) pwd.findViewById(ids[i])).setText(fields[i]);
		}
		pwd.findViewById(R.id.setpwd_submit).performClick();
	}
}
