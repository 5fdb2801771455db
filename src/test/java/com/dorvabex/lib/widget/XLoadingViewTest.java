/*
 * Drives XLoadingView through a load, a success, a second load that fails and a tap to retry,
 * counting OnLoadListener calls. The asserts expect child 0 while loading and child 1, the added
 * content, after success. Results show only after the paused main looper's clock moves, so each
 * wait idles 600 ms.
 */
package com.dorvabex.lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvabex.lib.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XLoadingViewTest {

	@Test
	public void loadsThenShowsContentAndRetriesAfterFailure() {
		XLoadingView view = new XLoadingView(RuntimeEnvironment.getApplication());
		TextView content = new TextView(RuntimeEnvironment.getApplication());
		view.addView(content);
		// A one-element array lets the anonymous listener increment a count that the test reads
		// afterwards.
		final int[] loads = new int[1];
		view.setOnLoadListener(new XLoadingView.OnLoadListener() {
			@Override
			public void onLoad() {
				loads[0]++;
			}
		});

		view.startLoad();
		assertEquals(1, loads[0]);
		assertEquals(0, view.getDisplayedChild());

		view.loadSuccess();
		// Advances the main looper's clock past the delay before the result is displayed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(1, view.getDisplayedChild());

		view.startLoad();
		view.loadFailed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// After a failure the loading layout shows the failure image and a retry message.
		View failedImg = view.findViewById(R.id.loading_faild_img);
		assertEquals(View.VISIBLE, failedImg.getVisibility());
		TextView text = (TextView) view.findViewById(R.id.loading_text);
		assertEquals("加载失败，点击重试", text.getText().toString());

		assertTrue(view.findViewById(R.id.loading_container).performClick());
		// Two explicit startLoad calls plus the retry tap make three loads.
		assertEquals(3, loads[0]);
		// The retry hides the failure image again.
		assertEquals(View.GONE, failedImg.getVisibility());
	}
}
