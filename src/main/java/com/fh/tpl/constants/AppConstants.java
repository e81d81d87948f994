/*
 * Holds app-wide constants and loads a group of resource strings lazily on first access. Each
 * string getter calls ensureInitialized. That method reads all six strings from the application
 * Context once, under a lock, and caches them in static fields; later calls return the cached
 * values without touching resources. getDeviceId instead reads SharedPreferences on every call,
 * and creates and stores a random UUID when none is saved. Every path that needs a Context
 * requires MainApplication.getAppContext() to be non-null and throws IllegalStateException
 * otherwise.
 */
package com.fh.tpl.constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.fh.tpl.MainApplication;
import com.fh.tpl.R;

import java.util.UUID;

public class AppConstants {
    public static final String advertUrl = "http://advert.example:8080";
    /**
     * This is written only after all six strings are set, and because it is volatile, a thread
     * that reads true also sees those string values.
     */
    private static volatile boolean initialized = false;
    public static final String dbName = "fhframe";
    public static final int dbVersion = 6;
    public static final String jsMethod = "getUserInfoFromAndroid";
    private static final String KEY_DEVICE_ID = "device_id";
    public static final int dialogWidth = 330;
    private static final String PREFS_NAME = "app_constants";
    /**
     * These cache fields stay null until ensureInitialized runs, so read them only through the
     * getters.
     */
    private static String USER_AGREEMENT = null;

    private static String PRIVACY_POLICY = null;

    private static String PRIVACY_GRXXSJ = null;

    private static String PRIVACY_DSFXXGXQD = null;

    private static String PRIVACY_VIP = null;

    private static String umengKey = null;

    /**
     * 确保字符串常量已从资源中读取并初始化。
     * <p>
     * 该方法采用双重检查锁（DCL）保证线程安全，避免重复读取资源。
     * 必须在 Application 启动完成后调用。
     */
    private static void ensureInitialized() {
        // This is the fast path without locking once loading has finished; the second check inside
        // the lock stops two racing threads from both loading.
        if (!initialized) {
            synchronized (AppConstants.class) {
                if (!initialized) {
                    Context context = MainApplication.getAppContext();
                    // A call made too early throws here and leaves initialized false, so a later
                    // call retries the load.
                    if (context == null) {
                        throw new IllegalStateException("AppConstants accessed before Application.onCreate()");
                    }
                    umengKey = context.getString(R.string.umengKey);
                    USER_AGREEMENT = context.getString(R.string.USER_AGREEMENT);
                    PRIVACY_POLICY = context.getString(R.string.PRIVACY_POLICY);
                    PRIVACY_GRXXSJ = context.getString(R.string.PRIVACY_GRXXSJ);
                    PRIVACY_DSFXXGXQD = context.getString(R.string.PRIVACY_DSFXXGXQD);
                    PRIVACY_VIP = context.getString(R.string.PRIVACY_VIP);
                    initialized = true;
                }
            }
        }
    }

    /**
     * 获取友盟的 AppKey。
     *
     * @return 友盟 AppKey 字符串
     */
    public static String getUmengKey() {
        ensureInitialized();
        return umengKey;
    }

    /**
     * 获取用户协议（USER_AGREEMENT）资源字符串。
     *
     * @return 用户协议字符串
     */
    public static String getUserPolicy() {
        ensureInitialized();
        return USER_AGREEMENT;
    }

    /**
     * 获取隐私政策（PRIVACY_POLICY）资源字符串。
     *
     * @return 隐私政策字符串
     */
    public static String getAppPolicy() {
        ensureInitialized();
        return PRIVACY_POLICY;
    }

    /**
     * 获取 PRIVACY_GRXXSJ 资源字符串。
     *
     * @return PRIVACY_GRXXSJ 字符串
     */
    public static String getPrivacyGrxxsj() {
        ensureInitialized();
        return PRIVACY_GRXXSJ;
    }

    /**
     * 获取 PRIVACY_DSFXXGXQD 资源字符串。
     *
     * @return PRIVACY_DSFXXGXQD 字符串
     */
    public static String getPrivacyDsfxxgxqd() {
        ensureInitialized();
        return PRIVACY_DSFXXGXQD;
    }

    /**
     * 获取 PRIVACY_VIP 资源字符串。
     *
     * @return PRIVACY_VIP 字符串
     */
    public static String getPrivacyVip() {
        ensureInitialized();
        return PRIVACY_VIP;
    }

    /**
     * Returns a device identifier generated on first call and persisted
     * in SharedPreferences.
     */
    public static String getDeviceId() {
        Context context = MainApplication.getAppContext();
        if (context == null) {
            throw new IllegalStateException("AppConstants accessed before Application.onCreate()");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        // A missing and an empty stored value both count as absent, so either case gets a new
        // UUID, which is written back asynchronously with apply and returned at once.
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
