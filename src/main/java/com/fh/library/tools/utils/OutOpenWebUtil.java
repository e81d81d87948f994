/*
 * Opens a URL in whichever app handles ACTION_VIEW for it, logging instead of throwing when the
 * URL is empty or no app can take it.
 */
package com.fh.library.tools.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fh.library.tools.log.Lg;

/**
 * 用外部浏览器打开网页
 */
public class OutOpenWebUtil {
    private static final String TAG = "OutOpenWebUtil";

    public static void openUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            Lg.e(TAG, "openUrl() url is empty");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Only ActivityNotFoundException is caught here; activity must be non-null or
        // startActivity fails first.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Lg.e(TAG, "openUrl() no browser for " + url);
        }
    }
}
