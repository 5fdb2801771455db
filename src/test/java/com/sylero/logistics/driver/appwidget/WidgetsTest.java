package com.sylero.logistics.driver.appwidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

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
import com.sylero.logistics.driver.appwidget.datewheel.WheelView;
import com.sylero.logistics.driver.base.BaseAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetsTest {

	@Test
	public void adapterPagesAppendInsertAndReset() {
		BaseAdapter<String> adapter = new BaseAdapter<String>(RuntimeEnvironment.getApplication()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
		};
		assertEquals(1, adapter.getPageIndex());
		adapter.refresh(Arrays.asList("a", "b"));
		adapter.refresh(Arrays.<String>asList());
		assertEquals(2, adapter.getPageIndex());
		adapter.refresh(0, Arrays.asList("z"));
		assertEquals(Arrays.asList("z", "a", "b"), adapter.getList());
		assertEquals(3, adapter.getPageIndex());
		adapter.clear();
		assertEquals(0, adapter.getCount());
		assertEquals(1, adapter.getPageIndex());
	}

	@Test
	public void cityWheelsAreLinkedAndReturnNames() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] picked = new String[3];
		SelectCityPopupWidow popup = new SelectCityPopupWidow(activity, "广东省", "深圳市", "南山区");
		popup.setCallback(new SelectCityPopupWidow.SelectCityCallBack() {
			@Override
			public void returnDate(String province, String city, String area) {
				picked[0] = province;
				picked[1] = city;
				picked[2] = area;
			}
		});
		View root = popup.getContentView();
		root.findViewById(R.id.ok_txt).performClick();
		assertArrayEquals(new String[] { "广东省", "深圳市", "南山区" }, picked);

		// 换省份后市、区回到新省份的第一项；未列出区的市以市名作区
		WheelView province = (WheelView) root.findViewById(R.id.province_wheel);
		province.setCurrentItem(5);
		root.findViewById(R.id.ok_txt).performClick();
		assertArrayEquals(new String[] { "河北省", "石家庄市", "长安区" }, picked);
		((WheelView) root.findViewById(R.id.city_wheel)).setCurrentItem(1);
		root.findViewById(R.id.ok_txt).performClick();
		assertArrayEquals(new String[] { "河北省", "唐山市", "唐山市" }, picked);

		// 未知或空的名字选第一项"全国"
		SelectCityPopupWidow whole = new SelectCityPopupWidow(activity, "", null, "");
		whole.setCallback(popup.getCallback());
		whole.getContentView().findViewById(R.id.ok_txt).performClick();
		assertArrayEquals(new String[] { "全国", "全国", "全国" }, picked);
	}
}
