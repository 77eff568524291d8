/*
 * Checks the traffic screen's expandable list of eight groups. A tap on a group header expands it.
 * A line under the commute group opens a 详细路线 dialog with its route, while an entry under another
 * group only toasts 没有更多信息.
 */
package prisaren.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import prisaren.oa.activity.Traffic_Activity;

public class TrafficTest extends AppTestBase {

	@Test
	public void groupsExpandAndOnlyBusLinesShowTheirRoute() {
		Traffic_Activity traffic = open(Traffic_Activity.class);
		ExpandableListView list = (ExpandableListView) traffic.findViewById(R.id.list);
		assertEquals(8, list.getExpandableListAdapter().getGroupCount());

		list.performItemClick(null, 1, 0); // 二、通勤车
		assertTrue(list.isGroupExpanded(1));
		list.performItemClick(null, 2, 0); // its first line
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("详细路线", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("1、(TQ101)"));

		// Positions count visible rows, so the commute group is collapsed first; that makes
		// position 3 the fourth group and 4 its first child.
		list.performItemClick(null, 1, 0); // collapse it again
		list.performItemClick(null, 3, 0); // 四、周六、周日加发车辆
		list.performItemClick(null, 4, 0);
		assertEquals("没有更多信息", ShadowToast.getTextOfLatestToast());
	}
}
