/*
 * Static helpers over one private SharedPreferences file that store the policy consent, a launch
 * counter, the first-use time and the umeng id. Writes use apply, so they are saved in the
 * background and the calls return at once. The umeng id helpers take no context and rely on
 * FhLibApp.getAppContext being available.
 */
package com.fh.library.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.fh.library.FhLibApp;

/**
 * 本地存储（SharedPreferences）：隐私协议同意状态、启动次数、首次使用时间和友盟标识。
 */
public class StoreConfig {
    static final String PREFS_NAME = "fh_store_config";
    static final String KEY_POLICY_AGREED = "policy_agreed";
    static final String KEY_START_TIMES = "app_start_times";
    static final String KEY_FIRST_USE_TIME = "first_use_time";
    static final String KEY_UMENG_ID = "umeng_id";
    // 未存储友盟标识时的占位值
    static final String UMENG_ID_PLACEHOLDER = "umeng_id";

    /**
     * Every method opens the same file in private mode, so the keys above share one store.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getPolicyAgreed(Context context) {
        return prefs(context).getBoolean(KEY_POLICY_AGREED, false);
    }

    public static void setPolicyAgreed(Context context, boolean agreed) {
        prefs(context).edit().putBoolean(KEY_POLICY_AGREED, agreed).apply();
    }

    /**
     * 启动次数加一
     */
    public static void setAppStartTimes(Context context) {
        SharedPreferences sp = prefs(context);
        // Reads the current count and writes it back plus one: a missing key gives 1, and a stored
        // 3 gives 4.
        sp.edit().putInt(KEY_START_TIMES, sp.getInt(KEY_START_TIMES, 0) + 1).apply();
    }

    /**
     * 首次使用时间（毫秒），未记录时为 0
     */
    public static long getFirstUseTime(Context context) {
        return prefs(context).getLong(KEY_FIRST_USE_TIME, 0);
    }

    /**
     * 以当前时间记录首次使用时间
     */
    public static void setFirstUseTime(Context context) {
        // Overwrites any earlier value, so a caller wanting the first time only should check for 0
        // first.
        prefs(context).edit().putLong(KEY_FIRST_USE_TIME, System.currentTimeMillis()).apply();
    }

    public static String getUmengId() {
        return prefs(FhLibApp.getAppContext()).getString(KEY_UMENG_ID, UMENG_ID_PLACEHOLDER);
    }

    public static void setUmengId(String umengId) {
        prefs(FhLibApp.getAppContext()).edit().putString(KEY_UMENG_ID, umengId).apply();
    }
}
