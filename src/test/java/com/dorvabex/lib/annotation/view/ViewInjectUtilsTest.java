/*
 * Checks under Robolectric that ViewInjectUtils fills annotated view fields by id and binds clicks
 * by method name. The test activity's layout holds only a view with id 1, so the second field has
 * no view and no method to match.
 */
package com.dorvabex.lib.annotation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewInjectUtilsTest {

	public static class InjectedActivity extends Activity {
		@ViewInject(id = 1, click = "onTitleClick")
		private TextView title;
		/**
		 * Neither a view with id 2 nor a method of this name exists, so the test expects the field
		 * to stay null and setup not to throw.
		 */
		@ViewInject(id = 2, click = "noSuchMethod")
		private TextView missing;
		View clicked;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout root = new LinearLayout(this);
			TextView text = new TextView(this);
			text.setId(1);
			root.addView(text);
			setContentView(root);
			// Called after setContentView so the view with id 1 is already in the layout when
			// fields are filled.
			ViewInjectUtils.initInjectedView(this);
		}

		public void onTitleClick(View v) {
			clicked = v;
		}
	}

	@Test
	public void fillsFieldsAndBindsClicks() {
		InjectedActivity activity = Robolectric.buildActivity(InjectedActivity.class).setup().get();
		assertSame(activity.findViewById(1), activity.title);
		assertNull(activity.missing);
		// The bound name should route this click to onTitleClick, which records the view it got.
		activity.title.performClick();
		assertEquals(activity.title, activity.clicked);
	}
}
