/*
 * Exercises the login screen. The role radio buttons announce the chosen role by toast. submit
 * fills the account and password, taps the button and expects a MyDialog wait dialog to be
 * showing. The answer then decides the outcome: a correct teacher or student account finishes the
 * login screen and leads to MainActivity. A wrong password or no server closes the dialog and
 * shows a failure toast.
 */
package prisaren.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prisaren.oa.activity.MainActivity;
import prisaren.oa.activity.MyDialog;

public class LoginTest extends AppTestBase {
	@Test
	public void teacherLogsInAndSettingsShowsTheAccount() {
		Activity login = startApp();
		login.findViewById(R.id.rb_stud).performClick();
		assertEquals("您选择了学生", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.rb_tech).performClick();
		assertEquals("您选择了教师", ShadowToast.getTextOfLatestToast());
		submit(login, "t1001", "teach123");
		waitFor(login::isFinishing);
		Activity main = next();
		assertTrue(main instanceof MainActivity);
		main.findViewById(R.id.ib_setting).performClick();
		assertEquals("t1001", text(next(), R.id.textView2));
	}

	@Test
	public void answerCodesOfEachRole() throws IOException {
		Activity login = startApp();
		// With no server answering, even the right teacher password ends in 登陆失败, with the wait
		// dialog dismissed.
		withServer(() -> {
			Dialog none = submit(login, "t1001", "teach123");
			waitFor(() -> "登陆失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(none.isShowing());
		});
		// A wrong teacher password gets its own message rather than the plain failure.
		Dialog wait = submit(login, "t1001", "wrong");
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wait.isShowing());
		login.findViewById(R.id.rb_stud).performClick();
		// A wrong student password yields 登陆失败, not the teacher's wrong-password message, so the
		// two roles answer differently.
		wait = submit(login, "s2001", "wrong");
		waitFor(() -> "登陆失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wait.isShowing());
		wait = submit(login, "s2001", "stud123");
		waitFor(login::isFinishing);
		assertFalse(wait.isShowing());
		assertTrue(next() instanceof MainActivity);
	}

	/** Types the account and password, taps 登录 and returns the waiting dialog it shows. */
	private static Dialog submit(Activity login, String uid, String pwd) {
		((EditText) login.findViewById(R.id.edit_uid)).setText(uid);
		((EditText) login.findViewById(R.id.edit_pwd)).setText(pwd);
		login.findViewById(R.id.btn_submit).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof MyDialog && wait.isShowing());
		return wait;
	}
}
