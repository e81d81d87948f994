// Stand-in for the ad SDK live plugin's logger com.byazt.yt.e: pd logs a caught Throwable.
package com.byazt.yt;

import android.util.Log;

public final class e {
    private static final String TAG = "LivePlugin";

    private e() {
    }

    public static void pd(Throwable throwable) {
        Log.e(TAG, "caught", throwable);
    }
}
