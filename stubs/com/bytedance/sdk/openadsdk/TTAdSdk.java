// Stand-in for the ad SDK's TTAdSdk: keeps the config given to init and starts when it has an app id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class TTAdSdk {
    static final int ERROR_APP_ID_EMPTY = 4000;

    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile TTAdConfig sConfig;

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    /** Answers on the main looper: fail(4000, ...) without init or without an app id, else success. */
    public static void start(final Callback callback) {
        final TTAdConfig config = sConfig;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null || TextUtils.isEmpty(config.getAppId())) {
                callback.fail(ERROR_APP_ID_EMPTY, "app id empty");
            } else {
                callback.success();
            }
        });
    }

    /** The controller from the config, or one that allows everything (the SDK's default). */
    static TTCustomController getCustomController() {
        TTAdConfig config = sConfig;
        if (config != null && config.getCustomController() != null) {
            return config.getCustomController();
        }
        return new TTCustomController() {
        };
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
