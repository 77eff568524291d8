/*
 * Drives the app from login through settings into the guide. It checks that the guide's pager
 * holds four pages and that the start button appears only once the last page is reached. Tapping
 * that button finishes the guide.
 */
package prisaren.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;

public class GuideTest extends AppTestBase {
	@Test
	public void guideSwipesFourPagesAndTheLastOneCloses() {
		logIn("t1001", "teach123").findViewById(R.id.ib_setting).performClick();
		next().findViewById(R.id.setting_rl_WelCome).performClick();
		Activity guide = next();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		assertNull(guide.findViewById(R.id.iv_start_weibo));
		for (int i = 1; i < 4; i++) {
			pager.setCurrentItem(i);
			// Idling the main looper lets the page change settle before the current item is read
			// back.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, pager.getCurrentItem());
		}
		guide.findViewById(R.id.iv_start_weibo).performClick();
		assertTrue(guide.isFinishing());
	}
}
