/*
 * Checks that the first start opens the login screen and that, once a teacher has logged in, a
 * later start goes straight to the main screen.
 */
package prisaren.oa;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import prisaren.oa.activity.Login_Activity;
import prisaren.oa.activity.MainActivity;

public class StartTest extends AppTestBase {
	@Test
	public void firstStartShowsLoginAndLaterStartsShowMainScreen() {
		assertTrue(startApp() instanceof Login_Activity);
		assertTrue(logIn("t1001", "teach123") instanceof MainActivity);
		assertTrue(startApp() instanceof MainActivity);
	}
}
