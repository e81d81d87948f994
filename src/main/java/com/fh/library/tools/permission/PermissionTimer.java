/*
 * Throttles the ad SDK's permission request so at most one request goes through in each ten-minute
 * window.
 */
package com.fh.library.tools.permission;

import android.content.Context;
import android.os.SystemClock;

import com.fh.library.advert.init.AdvertInitiator;

/**
 * 广告 SDK 权限申请：间隔时间内最多申请一次
 */
public class PermissionTimer {
    // 两次申请之间的最短间隔（毫秒）
    private static final long INTERVAL = 10 * 60 * 1000;
    /**
     * -1 means no request has been made yet, so the first call always passes the check below.
     */
    private static long lastCheckTime = -1;

    public static synchronized void checkPermission(Context context) {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
        // moving the device clock cannot reset the window.
        long now = SystemClock.elapsedRealtime();
        if (lastCheckTime >= 0 && now - lastCheckTime < INTERVAL) {
            return;
        }
        lastCheckTime = now;
        AdvertInitiator.get().getAdManager().requestPermissionIfNecessary(context);
    }
}
