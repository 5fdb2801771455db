/*
 * startRecording opens the file, the audio source and the encoder, then hands them to a worker
 * thread that encodes PCM blocks and appends the MP3 bytes until the flag drops. stopRecording
 * lowers the flag and joins the worker. It then flushes and closes everything on the calling
 * thread and rethrows any write error the worker hit.
 */
package com.sylero.logistics.driver.recording;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone (16 kHz mono) on a worker thread and encodes it to MP3 through LameMP3JNI
 * into dirPath/fileName. A start while recording first ends the running recording; a stop while
 * idle is ignored.
 */
public class Mp3Recorder {

	private static final int SAMPLE_RATE = 16000;
	private static final int BIT_RATE = 32;

	private AudioRecord audioRecord;
	private FileOutputStream output;
	private Thread worker;
	/**
	 * Written by both the caller and the worker, so it is volatile; either side can end the loop.
	 */
	private volatile boolean recording = false;
	private byte[] mp3Buffer;
	private IOException writeError;

	public Mp3Recorder() {
	}

	public void startRecording(String dirPath, String fileName) throws IOException {
		// A write error left by the previous recording surfaces here and aborts this start; the
		// next call then starts normally.
		stopRecording();
		// Loaded here, not in a static block: the screens create the recorder as a field.
		try {
			System.loadLibrary("mp3lame-jni");
		} catch (UnsatisfiedLinkError e) {
			throw new IOException(e.getMessage());
		}
		File dir = new File(dirPath);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dirPath);
		}
		final FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// At least 200 ms of audio: 16000 / 5 * 2 = 6400 bytes, that is 3200 16-bit samples,
		// unless the device minimum is larger.
		int bufferSize = Math.max(minSize, SAMPLE_RATE / 5 * 2);
		final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		if (record.getState() != AudioRecord.STATE_INITIALIZED) {
			record.release();
			out.close();
			throw new IOException("AudioRecord not initialized");
		}
		final short[] pcm = new short[bufferSize / 2];
		// Sized from the block length: with 3200 samples, 7200 + 3200 * 2 * 1.25 = 15200 bytes.
		mp3Buffer = new byte[(int) (7200 + pcm.length * 2 * 1.25)];
		LameMP3JNI.init(SAMPLE_RATE, 1, SAMPLE_RATE, BIT_RATE);
		try {
			record.startRecording();
		} catch (IllegalStateException e) {
			record.release();
			out.close();
			LameMP3JNI.close();
			throw new IOException(e.getMessage());
		}
		audioRecord = record;
		output = out;
		writeError = null;
		recording = true;
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				while (recording) {
					int read = record.read(pcm, 0, pcm.length);
					if (read > 0) {
						int n = LameMP3JNI.encode(pcm, pcm, read, mp3Buffer);
						if (n > 0) {
							try {
								out.write(mp3Buffer, 0, n);
							} catch (IOException e) {
								writeError = e;
								recording = false;
							}
						}
					} else if (read < 0) {
						// A negative read is an error code and ends the loop; a read of 0 just
						// tries again.
						recording = false;
					}
				}
			}
		});
		worker.start();
	}

	public void stopRecording() throws IOException {
		if (worker == null) {
			return;
		}
		recording = false;
		try {
			// Joining before the stop and the flush keeps the worker off audioRecord and mp3Buffer
			// while they are released and reused.
			worker.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		worker = null;
		try {
			audioRecord.stop();
		} catch (IllegalStateException e) {
			// already stopped
		}
		audioRecord.release();
		audioRecord = null;
		try {
			int n = LameMP3JNI.flush(mp3Buffer);
			if (n > 0) {
				output.write(mp3Buffer, 0, n);
			}
		} finally {
			LameMP3JNI.close();
			output.close();
			output = null;
		}
		// Read after the join, so the worker's assignment is visible; it is thrown only once the
		// file is closed.
		if (writeError != null) {
			throw writeError;
		}
	}
}
