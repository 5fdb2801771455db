package com.sylero.logistics.driver.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import android.app.Application;

import com.sylero.logistics.driver.activity.HelpSteps;

/** The JNI glue over libmp3lame: a recorded sine wave comes out as a chain of whole MP3 frames. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Mp3RecorderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void encodesMicrophoneIntoMp3Frames() throws Exception {
		HelpSteps.toneAtTheMicrophone();
		String dir = new File(tmp.getRoot(), "help_recording").getPath();
		Mp3Recorder recorder = new Mp3Recorder();
		recorder.startRecording(dir, "a.mp3");
		Thread.sleep(300);
		recorder.stopRecording();
		recorder.stopRecording(); // idle: ignored

		byte[] b = Files.readAllBytes(new File(dir, "a.mp3").toPath());
		int[] kbps = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
		int pos = 0, frames = 0;
		while (pos < b.length) {
			assertEquals(0xFF, b[pos] & 0xFF);
			assertEquals(0xF2, b[pos + 1] & 0xFE); // MPEG-2 layer III
			assertEquals(2, (b[pos + 2] >> 2) & 3); // 16000 Hz
			pos += 72000 * kbps[(b[pos + 2] >> 4) & 15] / 16000 + ((b[pos + 2] >> 1) & 1);
			frames++;
		}
		assertEquals(b.length, pos);
		assertTrue("frames: " + frames, frames > 10);
	}
}
