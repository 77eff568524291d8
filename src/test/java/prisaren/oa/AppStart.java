package prisaren.oa;

import android.app.Activity;

import org.junit.Test;

/**
 * The app's start in Robolectric, its host here: launches SplashActivity against the stub
 * server and prints the screen it hands over to. Run with `mvn -B test -Dtest=AppStart`; the
 * plain test run leaves it out.
 */
public class AppStart extends AppTestBase {
	@Test
	public void start() {
		// This runs the splash and shows the screen it hands over to, as the user would see it.
		Activity shown = startApp();
		System.out.println("Showing: " + shown.getClass().getName());
		for (String line : texts(shown.getWindow().getDecorView())) {
			System.out.println("  " + line);
		}
	}
}
