/* JNI glue of recording.LameMP3JNI over the system's libmp3lame: one encoder per process. */
#include <jni.h>
#include <lame/lame.h>

static lame_global_flags *glf = NULL;

JNIEXPORT void JNICALL Java_com_sylero_logistics_driver_recording_LameMP3JNI_init(
		JNIEnv *env, jclass cls, jint inSamplerate, jint outChannel,
		jint outSamplerate, jint outBitrate, jint quality) {
	if (glf != NULL) {
		lame_close(glf);
	}
	glf = lame_init();
	lame_set_in_samplerate(glf, inSamplerate);
	lame_set_num_channels(glf, outChannel);
	lame_set_out_samplerate(glf, outSamplerate);
	lame_set_brate(glf, outBitrate);
	lame_set_quality(glf, quality);
	lame_init_params(glf);
}

JNIEXPORT jint JNICALL Java_com_sylero_logistics_driver_recording_LameMP3JNI_encode(
		JNIEnv *env, jclass cls, jshortArray bufferLeft, jshortArray bufferRight,
		jint samples, jbyteArray mp3buf) {
	if (glf == NULL) {
		return -1;
	}
	jshort *l = (*env)->GetShortArrayElements(env, bufferLeft, NULL);
	jshort *r = (*env)->GetShortArrayElements(env, bufferRight, NULL);
	jsize size = (*env)->GetArrayLength(env, mp3buf);
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int n = lame_encode_buffer(glf, l, r, samples, (unsigned char *) out, size);
	(*env)->ReleaseShortArrayElements(env, bufferLeft, l, JNI_ABORT);
	(*env)->ReleaseShortArrayElements(env, bufferRight, r, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	return n;
}

JNIEXPORT jint JNICALL Java_com_sylero_logistics_driver_recording_LameMP3JNI_flush(
		JNIEnv *env, jclass cls, jbyteArray mp3buf) {
	if (glf == NULL) {
		return -1;
	}
	jsize size = (*env)->GetArrayLength(env, mp3buf);
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int n = lame_encode_flush(glf, (unsigned char *) out, size);
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	return n;
}

JNIEXPORT void JNICALL Java_com_sylero_logistics_driver_recording_LameMP3JNI_close(
		JNIEnv *env, jclass cls) {
	if (glf != NULL) {
		lame_close(glf);
		glf = NULL;
	}
}
