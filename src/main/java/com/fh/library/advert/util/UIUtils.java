/*
 * Converts between dp and px and reads screen size from the context's display metrics. Every
 * method goes through metrics, so a null context does not throw. Also removes a view from its
 * parent.
 */
package com.fh.library.advert.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 尺寸换算与屏幕尺寸
 */
public class UIUtils {

    /**
     * 上下文为空时（加载器在 catchError 之前读取尺寸）按 0 宽高的默认屏幕计算，由 catchError 上报错误
     */
    private static DisplayMetrics metrics(Context context) {
        if (context == null) {
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            return metrics;
        }
        // With a null context, the metrics come from setToDefaults instead of the device.
        return context.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel; with density 2.75, 10dp gives 27.5 + 0.5 = 28px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        // The reverse with the same rounding: 28px / 2.75 ≈ 10.18, plus 0.5, gives 10dp.
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = metrics(context);
        // With widthPixels 1080 and density 2.75, this is about 392.7dp; the float result is not
        // rounded.
        return metrics.widthPixels / metrics.density;
    }

    public static int getScreenWidthInPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * 把 view 从父容器中移除，便于加入新的容器
     */
    public static void removeFromParent(View view) {
        // A null view, or one without a ViewGroup parent, is left as it is.
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
