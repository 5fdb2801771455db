package com.sylero.logistics.driver.appwidget;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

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
}
