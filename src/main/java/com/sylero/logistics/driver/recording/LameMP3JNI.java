/*
 * Declares static hooks into native encoding code: init sets the sample rates, channel count and
 * bitrate, and encode writes bytes for paired left and right short samples into a buffer. flush
 * and close finish the encoding.
 */
package com.sylero.logistics.driver.recording;

public class LameMP3JNI {

	public static native int encode(short[] left, short[] right, int samples, byte[] mp3_buffer);

	public static native int flush(byte[] mp3_buffer);

	public static void init(int in_samplerate, int out_channel, int out_samplerate, int out_bitrate) {
		init(in_samplerate, out_channel, out_samplerate, out_bitrate, 7);
	}
	
	public static native void init(int in_samplerate, int out_channel, int out_samplerate, int out_bitrate, int quality);
	
	public static native void close();

}
