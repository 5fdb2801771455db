/*
 * Lazily created singleton that wraps a TextToSpeech engine and speaks navigation text that
 * arrives through onGetNavigationText. Two flags gate speech: isReady becomes true only after
 * init() has run and the engine reports success, and isSpeaking is switched by startSpeaking and
 * stopSpeaking. Every other navigation callback is empty.
 */
package com.sylero.logistics.driver.map;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

import java.util.Locale;

/**
 * 导航语音：用系统的 TextToSpeech 播报导航文字。
 */
public class TTSController implements AMapNaviListener {

    /**
     * Shared instance, created by the first getInstance call and never cleared.
     */
    private static TTSController ttsManager;

    private Context mContext;
    private TextToSpeech mTts;
    private boolean isReady = false;
    /**
     * Starts true, so once the engine is ready, text is spoken even if startSpeaking was never
     * called.
     */
    private boolean isSpeaking = true;

    private TTSController(Context context) {
        // Keeps the application context so the singleton does not hold the activity that first
        // asked for it.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; context arguments to later calls are ignored.
     */
    public static TTSController getInstance(Context context) {
        if (ttsManager == null) {
            ttsManager = new TTSController(context);
        }
        return ttsManager;
    }

    /**
     * 初始化语音引擎（只初始化一次）
     */
    public void init() {
        // A second call returns here, so only one engine and one init listener are ever created.
        if (mTts != null) {
            return;
        }
        mTts = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // The language is set inside the callback because the engine can be used only
                    // after onInit reports SUCCESS. If init fails, isReady stays false and
                    // playText speaks nothing.
                    mTts.setLanguage(Locale.CHINA);
                    isReady = true;
                }
            }
        });
    }

    public void startSpeaking() {
        isSpeaking = true;
    }

    public void stopSpeaking() {
        isSpeaking = false;
        if (mTts != null) {
            // stop() interrupts the current utterance and drops queued ones, so old prompts are
            // not heard when speech resumes.
            mTts.stop();
        }
    }

    private void playText(String text) {
        if (isReady && isSpeaking && text != null && text.length() > 0) {
            // QUEUE_ADD appends, so back-to-back prompts play in order instead of cutting each
            // other off.
            mTts.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        playText(text);
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onCalculateRouteSuccess() {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }
}
