/*
 * Exercises the HQ chat screen for a signed-in driver. History loads ten rows, and pulling down at
 * the top adds older rows until the server reports that everything has been fetched. A typed
 * message and a recorded voice clip are sent, and the voice bubble plays through a shadowed
 * MediaPlayer. The row helpers read past the list's header views. setUp collects every MediaPlayer
 * created so the test can inspect the one the bubble uses, and tearDown clears the microphone
 * source.
 */
package com.sylero.logistics.driver.activity;

import static com.sylero.logistics.driver.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.bean.ChatInfo;

/** HQ chat: history page by page, a text and a voice message, voice bubbles played. */
@RunWith(RobolectricTestRunner.class)
public class ContactHQActivityTest {

	private static void pullDown(ListView list) {
		// The pull gesture only counts from the top, so the list is scrolled there and given 3 s
		// to settle before the drag.
		list.smoothScrollToPosition(0); // up to the top
		idleFor(3000);
		// A down at y 20, a move to y 420 and an up there, at event times 0, 50 and 100 ms, make a
		// 400-pixel downward drag at x 50.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 20, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 420, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 420, 0));
	}

	private static ChatInfo row(ListView list, int i) {
		// Adapter positions include header views, so data index i is shifted by the header count.
		return (ChatInfo) list.getAdapter().getItem(i + list.getHeaderViewsCount());
	}

	/**
	 * Waits until the list holds exactly n data rows and, when last is given, the content of row
	 * n-1 equals it.
	 */
	private static void rows(final ListView list, final int n, final String last) {
		until(new Callable<Boolean>() {
			public Boolean call() {
				int count = list.getAdapter().getCount() - list.getHeaderViewsCount();
				return count == n && (last == null || last.equals(row(list, n - 1).getContent()));
			}
		});
	}

	/**
	 * Filled by the create listener in setUp in creation order, so players.get(0) is the first
	 * player made during the test.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() {
		reset();
		signIn("13800000003");
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
	}

	@After
	public void tearDown() {
		// Clears the ShadowAudioRecord source so a later test does not read from it.
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void historyTextAndVoiceMessages() throws Exception {
		Activity chat = fromHome(R.id.main_help_lly);
		final ListView list = (ListView) chat.findViewById(R.id.message_chat_listview);
		rows(list, 10, "还有其他问题吗？");
		pullDown(list);
		// The first pull grows the list from 10 to 12 rows with the oldest message at index 0; the
		// second finds nothing more and only toasts.
		rows(list, 12, null);
		assertEquals("你好，车辆在高速上抛锚了。", row(list, 0).getContent());
		pullDown(list);
		untilToast("已获取全部数据！");

		((EditText) chat.findViewById(R.id.input_text_edt)).setText("请派人来");
		chat.findViewById(R.id.send_msg_txt).performClick();
		// After the send the list holds 10 data rows again, with the typed message last.
		rows(list, 10, "请派人来");

		chat.findViewById(R.id.input_change_img).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.voice_chat_lly).getVisibility());
		toneAtTheMicrophone();
		View talk = chat.findViewById(R.id.voice_chat_btn);
		// A 100 ms hold is refused as too short and leaves the microphone free; a 1200 ms hold is
		// long enough to send.
		hold(talk, 100, 5, 5);
		assertEquals("录音时间太短，发送语音失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(micInUse());
		hold(talk, 1200, 5, 5);
		until(new Callable<Boolean>() {
			public Boolean call() {
				// Unlike rows(), this count includes header views; the voice message is recognised
				// by type 3 on data row 9.
				return list.getAdapter().getCount() == 11 && row(list, 9).getType() == 3;
			}
		});
		String clip = row(list, 9).getContent();
		InputStream in = new URL(clip).openStream();
		byte[] head = new byte[2];
		assertEquals(2, in.read(head));
		in.close();
		// The low bit of the second byte is masked off, so both 0xFF 0xF2 and 0xFF 0xF3 give
		// 0xFFF2.
		assertEquals(0xFFF2, (head[0] & 0xFF) << 8 | head[1] & 0xFE); // an MPEG-2 layer III frame

		// the bubble plays the clip, loaded without holding up the screen; once it has ended, a later tap plays it again
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(800, 300));
		// Builds a fresh view for data row 9 from the adapter, so the click listener is the one
		// the adapter binds.
		View bubble = list.getAdapter().getView(9 + list.getHeaderViewsCount(), null, list).findViewById(R.id.chat_right_content);
		long tapped = SystemClock.uptimeMillis();
		bubble.performClick();
		// An unchanged clock shows the click returned without waiting for the player to be
		// prepared.
		assertEquals(tapped, SystemClock.uptimeMillis());
		idleFor(300);
		assertTrue(players.get(0).isPlaying());
		// By 1300 ms after the tap, the 800 ms clip that started at 300 ms has ended.
		idleFor(1000);
		assertFalse(players.get(0).isPlaying());
		bubble.performClick();
		idleFor(300);
		assertTrue(players.get(0).isPlaying());
	}
}
