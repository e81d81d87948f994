/*
 * Passes splash advert events from the SDK to a CardCallback. A show that arrives after the
 * hosting activity has gone or is finishing is reported as an error. Close events are forwarded
 * with their close type unchanged, and clicks are only logged.
 */
package com.fh.library.advert.util;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.fh.library.tools.log.Lg;

import java.lang.ref.WeakReference;

/**
 * 开屏广告监听：把展示、错误和关闭类型交给 CardCallback
 */
public class TTSplashAdListener implements CSJSplashAd.SplashAdListener {
    private static final String TAG = "TTSplashAdListener";
    /**
     * The activity is held weakly so a listener the SDK keeps does not hold the activity in
     * memory.
     */
    private final WeakReference<Activity> mActivityRef;
    private final CardCallback mCallback;

    public TTSplashAdListener(Activity activity, CardCallback callback) {
        mActivityRef = new WeakReference<>(activity);
        mCallback = callback;
    }

    @Override
    public void onSplashAdShow(CSJSplashAd ad) {
        Activity activity = mActivityRef.get();
        // 所在页面已关闭时的展示无效，按错误交给回调
        if (activity == null || activity.isFinishing()) {
            mCallback.onError("splash shown after its activity finished");
            return;
        }
        mCallback.onShow();
    }

    @Override
    public void onSplashAdClick(CSJSplashAd ad) {
        Lg.d(TAG, "onSplashAdClick()");
    }

    /**
     * @param closeType 1 点击跳过，2 倒计时结束，3 点击跳转
     */
    @Override
    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
        mCallback.onClosed(closeType);
    }

    /**
     * Receiver of the splash outcome; onError gets a text message, not an error code.
     */
    public interface CardCallback {
        void onShow();

        void onError(String e);

        void onClosed(int closeType);
    }
}
