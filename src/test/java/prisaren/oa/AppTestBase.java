package prisaren.oa;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prisaren.oa.splash.SplashActivity;

import stubs.OaStubServer;

/**
 * Shared set-up for the app's tests: one stub server for the whole run, reached through the
 * JVM's proxy setting, and the steps a user's run goes through (start, wait, open the next
 * screen).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private static OaStubServer server;
	/** A text long enough that the XML parser hands it over in more than one piece. */
	protected static final String LONG = "长".repeat(20000);
	/** Data for a stub server whose one notice, in category 1, has a long title. */
	protected static final String LONG_NOTICE = "notice|1100|1|" + LONG + "|教务处|2026-12-01 08:00:00|0|正文";

	@BeforeClass
	public static void startServer() throws IOException {
		// BeforeClass runs per test class, but the server starts only once per JVM and is shared
		// for the whole run.
		if (server == null) {
			server = OaStubServer.start(0, Paths.get("stubs/oa-data.txt"));
		}
		// HttpURLConnection sends plain HTTP through this proxy, so whatever host the app asks
		// for, the request reaches the stub.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	protected static OaStubServer server() {
		return server;
	}

	/**
	 * Runs the steps with the app pointed at a second stub server on these data lines, or, with
	 * none, at a port where nothing answers; then points it back at the shared server.
	 */
	protected static void withServer(Runnable steps, String... data) throws IOException {
		OaStubServer other = null;
		int port;
		if (data.length > 0) {
			Path file = Files.createTempFile("oa-data", ".txt");
			Files.write(file, Arrays.asList(data), StandardCharsets.UTF_8);
			other = OaStubServer.start(0, file);
			port = other.port();
		} else {
			// The port is bound and released at once, so nothing listens on it and the app's
			// requests are refused.
			try (ServerSocket closed = new ServerSocket(0)) {
				port = closed.getLocalPort();
			}
		}
		System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			steps.run();
		} finally {
			// This runs even when the steps fail, so later tests never keep the second server or
			// the dead port.
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			if (other != null) {
				other.stop();
			}
		}
	}

	/** Runs the main looper until the condition holds, giving worker threads time to answer. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling runs the tasks that worker threads posted back to the main thread. The sleep
			// below gives those threads time, up to 15 s in all.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the screen");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the app from its launcher screen and returns the screen that the splash opens. */
	protected static Activity startApp() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		// 1500 ms matches the splash's postDelayed, so its hand-over runs here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		return next();
	}

	/** Starts the app, logs in on the login screen and returns the screen it opens. */
	protected static Activity logIn(String uid, String pwd) {
		Activity login = startApp();
		((EditText) login.findViewById(R.id.edit_uid)).setText(uid);
		((EditText) login.findViewById(R.id.edit_pwd)).setText(pwd);
		login.findViewById(R.id.btn_submit).performClick();
		// Login finishes once it has started the next screen, so next() then finds that intent.
		waitFor(login::isFinishing);
		return next();
	}

	/** Opens the activity that the app started last, as Android would. */
	protected static Activity next() {
		// Each call takes one started intent off the queue, so two calls never return the same
		// screen.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		return open(intent);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) {
		try {
			// The intent must name its component explicitly.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of the visible TextViews under a view, in screen order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// Hidden subtrees and empty texts are skipped, so list positions count only visible,
		// non-empty texts.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}
}
