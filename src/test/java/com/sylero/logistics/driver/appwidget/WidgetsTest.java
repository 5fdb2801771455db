/*
 * Exercises two widgets under Robolectric with a plain Application. The first is a BaseAdapter's
 * page counter as it goes through refresh, insert and clear. The second is the find-car address
 * dialog, confirmed at once, which reports the current location as both of its addresses.
 */
package com.sylero.logistics.driver.appwidget;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.base.BaseAdapter;
import com.sylero.logistics.driver.bean.CommonUsesAddress;
import com.sylero.logistics.driver.bean.LocationInfo;
import com.sylero.logistics.driver.constant.Constants;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetsTest {

	@Test
	public void adapterPagesAppendInsertAndReset() {
		// The anonymous subclass returns null views because only the adapter's list and page
		// bookkeeping are checked, never its rendering.
		BaseAdapter<String> adapter = new BaseAdapter<String>(RuntimeEnvironment.getApplication()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
		};
		assertEquals(1, adapter.getPageIndex());
		adapter.refresh(Arrays.asList("a", "b"));
		adapter.refresh(Arrays.<String>asList());
		// The index starts at 1 and reads 2 after one page with rows followed by one empty page.
		assertEquals(2, adapter.getPageIndex());
		// Refreshing at index 0 puts "z" in front of the existing rows and still advances the page
		// index, from 2 to 3.
		adapter.refresh(0, Arrays.asList("z"));
		assertEquals(Arrays.asList("z", "a", "b"), adapter.getList());
		assertEquals(3, adapter.getPageIndex());
		// Clearing empties the rows and sets the page index back to 1, ready for a fresh first
		// load.
		adapter.clear();
		assertEquals(0, adapter.getCount());
		assertEquals(1, adapter.getPageIndex());
	}

	@Test
	public void addressDialogConfirmedAtOnceGivesTheLocationAsStartAndEnd() {
		LocationInfo here = new LocationInfo();
		here.setProvince("上海市");
		here.setCity("上海市");
		here.setDistrict("黄浦区");
		// The dialog reads the static current location, so it is set before the dialog is built.
		Constants.currentLocationInfo = here;
		FindCarAddressDialog dialog = new FindCarAddressDialog(Robolectric.setupActivity(Activity.class));
		final List<String> got = new ArrayList<String>();
		dialog.setOnCallBackClick(new FindCarAddressDialog.OnDialogClickListener() {
			public void onClickConfirmListener(List<CommonUsesAddress> addresses) {
				for (CommonUsesAddress a : addresses) {
					got.add(a.getProvince() + " " + a.getCity() + " " + a.getArea());
				}
			}
		});
		dialog.show();
		dialog.findViewById(R.id.dialog_confirm).performClick();
		// It is cleared before the assertion, so a failed check does not leave the location set
		// for other tests.
		Constants.currentLocationInfo = null;
		// Two entries, start and end, both built from the same location.
		assertEquals(Arrays.asList("上海市 上海市 黄浦区", "上海市 上海市 黄浦区"), got);
	}
}
