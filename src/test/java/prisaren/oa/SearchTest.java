/*
 * Checks the search screen. An empty keyword gives a toast. The keyword 会议 returns eight notices
 * whose titles all contain it, and tapping the third result opens notice 1019. The second test
 * gives the server a notice with a long title and expects it shown untruncated.
 */
package prisaren.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import prisaren.oa.activity.Search_Activity;

public class SearchTest extends AppTestBase {
	@Test
	public void searchNotices() {
		Activity search = open(Search_Activity.class);
		search.findViewById(R.id.imbtn_search).performClick();
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.edt_keyword)).setText("会议");
		search.findViewById(R.id.imbtn_search).performClick();
		ListView lv = search.findViewById(R.id.listView);
		// The adapter appears only once results arrive, and with no header its positions are
		// result indexes directly.
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(8, lv.getAdapter().getCount());
		for (int i = 0; i < 8; i++) {
			assertTrue(texts(lv.getAdapter().getView(i, null, lv)).get(0).contains("会议"));
		}
		assertEquals("学生资助工作会议通知", texts(lv.getAdapter().getView(2, null, lv)).get(0));
		lv.performItemClick(null, 2, 0);
		NoticeListTest.opened("1019");
	}

	@Test
	public void aLongTitleIsShownWhole() throws IOException {
		withServer(() -> {
			Activity search = open(Search_Activity.class);
			((EditText) search.findViewById(R.id.edt_keyword)).setText("长");
			search.findViewById(R.id.imbtn_search).performClick();
			ListView lv = search.findViewById(R.id.listView);
			waitFor(() -> lv.getAdapter() != null);
			assertEquals(LONG, texts(lv.getAdapter().getView(0, null, lv)).get(0));
		}, LONG_NOTICE);
	}
}
