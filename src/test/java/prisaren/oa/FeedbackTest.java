/*
 * Takes the feedback screen through an empty submit, clearing the box, a failed submit and a
 * successful one, then reopens it and expects the new comment first in the list.
 */
package prisaren.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import prisaren.oa.activity.Feedback_Activity;

public class FeedbackTest extends AppTestBase {

	private static Feedback_Activity openFeedback() {
		Feedback_Activity feedback = open(Feedback_Activity.class);
		ListView list = (ListView) feedback.findViewById(R.id.fd_listview);
		// Waits until the list has at least one row, so callers can read row 0.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return feedback;
	}

	private static List<String> firstRow(Feedback_Activity feedback) {
		ListView list = (ListView) feedback.findViewById(R.id.fd_listview);
		return texts(list.getAdapter().getView(0, null, list));
	}

	@Test
	public void commentsAreListedAndANewOneIsStoredAndListedNextTime() throws IOException {
		startApp();
		Feedback_Activity feedback = openFeedback();
		int shown = ((ListView) feedback.findViewById(R.id.fd_listview)).getAdapter().getCount();
		assertTrue(shown > 0 && shown <= 10);
		EditText box = (EditText) feedback.findViewById(R.id.fd_edt);

		feedback.findViewById(R.id.fd_submit).performClick();
		assertEquals("请输入内容再提交", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		box.setText("草稿");
		feedback.findViewById(R.id.fd_clear).performClick();
		assertEquals("", box.getText().toString());

		box.setText("希望增加校车实时位置和到站提醒");
		// withServer with no data points the app at a port where nothing answers, so the submit
		// fails while the screen stays open and keeps the typed text.
		withServer(() -> {
			feedback.findViewById(R.id.fd_submit).performClick();
			waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertFalse(feedback.isFinishing());
		assertEquals("希望增加校车实时位置和到站提醒", box.getText().toString());
		// Back on the shared server, the same text succeeds and the screen finishes itself.
		feedback.findViewById(R.id.fd_submit).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(feedback.isFinishing());

		// A fresh feedback screen fetches the list again, so the stored comment shows as its
		// newest row.
		List<String> newest = firstRow(openFeedback());
		assertEquals("希望增加校车实时位置和到站提醒", newest.get(0));
		assertEquals("OAAPP", newest.get(1));
	}
}
