/*
 * Holds the app identity sent with every FhNetLoader request: package name, channel, version name
 * and umKey. The values sit in static volatile fields and stay empty strings until init and
 * setUmKey run, so init should come before the first request.
 */
package com.fh.library.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fh.library.tools.log.Lg;

/**
 * 广告库请求时携带的应用信息：包名、渠道、版本号和友盟标识（数据 id）。
 */
public class FhLibInit {
    private static final String TAG = "FhLibInit";
    private static volatile String packageName = "";
    private static volatile String channel = "";
    private static volatile String versionName = "";
    private static volatile String umKey = "";

    /**
     * The package name and channel are set first; if the version lookup fails, versionName keeps
     * its earlier value.
     */
    public static void init(Context ctx, String channel) {
        FhLibInit.packageName = ctx.getPackageName();
        FhLibInit.channel = channel == null ? "" : channel;
        try {
            versionName = ctx.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Lg.e(TAG, "init() version not found: " + e.getMessage());
        }
    }

    public static void setUmKey(String umKey) {
        // A null key is stored as an empty string, so request parameters never hold null.
        FhLibInit.umKey = umKey == null ? "" : umKey;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getVersionName() {
        // The version name from the package info can be null, which is returned as an empty
        // string.
        return versionName == null ? "" : versionName;
    }

    public static String getUmKey() {
        return umKey;
    }
}
