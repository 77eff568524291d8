/*
 * Checks the address book against the stub server: the party category lists its departments with
 * sub-departments indented, and a department opens a list of its contacts. Robolectric shadows set
 * the active network and the phone's subscriber id, and each case must give the same department
 * list.
 */
package prisaren.oa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import prisaren.oa.activity.AddressList_Activity;

public class AddressBookTest extends AppTestBase {

	/**
	 * Marks a connected network of the given type as active, so code that asks ConnectivityManager
	 * sees Wi-Fi or mobile.
	 */
	private static void onNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static ListView rowsOf(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Runs the main looper until the screen has set an adapter on its list.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private static List<String> departments(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Takes the first visible text of each row, building every row view fresh with no
			// recycled view.
			out.add(texts(list.getAdapter().getView(i, null, list)).get(0));
		}
		return out;
	}

	/**
	 * Sub-departments keep the seven leading spaces they are shown with.
	 */
	private static final List<String> PARTY = Arrays.asList("党委办公室", "       机要室", "       档案室",
			"组织部", "       干部科", "宣传部");

	@Test
	public void categoryListsDepartmentsAndADepartmentListsItsContacts() {
		onNetwork(ConnectivityManager.TYPE_WIFI);
		AddressList_Activity book = open(AddressList_Activity.class);
		book.findViewById(R.id.addr_list_party).performClick();
		Activity category = next();
		assertEquals(book.getString(R.string.addr_party), text(category, R.id.titletext));
		ListView list = rowsOf(category);
		assertEquals(PARTY, departments(list));

		// Clicks position 0, the first department, whose detail screen is titled with its name.
		list.performItemClick(null, 0, 0);
		Activity detail = next();
		assertEquals("党委办公室", text(detail, R.id.titletext));
		ListView people = rowsOf(detail);
		View first = people.getAdapter().getView(0, null, people);
		assertEquals(Arrays.asList("周文华", "主任", "党委办公室", "行政楼201", "0431-85160001"), texts(first));
	}

	@Test
	public void onAMobileNetworkTheSimDecidesTheDecoding() {
		onNetwork(ConnectivityManager.TYPE_MOBILE);
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The same category is opened with a subscriber id and then without one; both times the
		// list must equal PARTY.
		shadowOf(phone).setSubscriberId("460001234567890");
		AddressList_Activity book = open(AddressList_Activity.class);
		book.findViewById(R.id.addr_list_party).performClick();
		assertEquals(PARTY, departments(rowsOf(next())));
		shadowOf(phone).setSubscriberId(null);
		book.findViewById(R.id.addr_list_party).performClick();
		assertEquals(PARTY, departments(rowsOf(next())));
	}
}
