/*
 * Adjusts an Activity's status bar. The two static setters record the activity in a shared static
 * field and return the single instance, whose chained methods then change the bar colour and icon
 * tone for that recorded activity through StatusBarUtil. The instance methods therefore need one
 * of the static setters called first, and they act on whichever activity was passed last.
 */
package com.fh.tpl.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import com.fh.tpl.statusbar.utils.StatusBarUtil;

public class StatusBarUtils {

    private static Activity mContext;

    private static StatusBarUtils instance;

    /**
     * 获取当前类的实例
     */
    public static synchronized StatusBarUtils getInstance() {
        if (null == instance)
            instance = new StatusBarUtils();
        return instance;
    }

    // 设置全屏
    public static StatusBarUtils setFullView(Activity context) {
        mContext = context;
        Window window = context.getWindow();
        // Drops translucency and lays content out under the status bar with stable insets, then
        // lets the window paint the bar so the transparent colour takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        android.view.View decorView = window.getDecorView();
        int option = android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        return getInstance();
    }

    // 设置padding
    public static StatusBarUtils setPaddingStatusBar(Activity context) {
        mContext = context;
        // The root view is set to fit system windows, so content is padded below the bar instead
        // of drawn under it.
        StatusBarUtil.setRootViewFitsSystemWindows(context, true);
        StatusBarUtil.setTranslucentStatus(context);
        return getInstance();
    }

    public StatusBarUtils setStatusBarColor(int color) {
        StatusBarUtil.setStatusBarColor(mContext, color);
        return this;
    }

    // 设置字体颜色
    public void setTextBlack(boolean isBlack) {
        StatusBarUtil.setStatusBarDarkTheme(mContext, isBlack);
    }

}
