/*
 * Shows short toasts from any thread: off the main thread the toast is posted to the main looper,
 * and error codes are formatted into one message.
 */
package com.fh.library.tools.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具：可在任意线程调用，在主线程显示
 */
public class TToast {

    public static void show(Context context, String msg) {
        // The application context is captured so that a posted toast holds no reference to a
        // calling Activity.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * 显示错误码和错误信息
     */
    public static void showError(Context context, int code, String msg) {
        show(context, "错误码：" + code + "，" + msg);
    }
}
