/*
 * Wraps android.util.Log for debug and error output, printing only while FhLibConfig.debug is
 * true.
 */
package com.fh.library.tools.log;

import android.util.Log;

import com.fh.library.config.FhLibConfig;

/**
 * 日志工具：仅在 FhLibConfig.debug 打开时输出
 */
public class Lg {
    private static final String DEFAULT_TAG = "FhAdvertLib";

    public static void d(String tag, String msg) {
        if (FhLibConfig.debug) {
            // String.valueOf prints a null message as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (FhLibConfig.debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * Uses the library's default tag.
     */
    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }
}
