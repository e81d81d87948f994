/*
 * Process-wide settings shared by the library, held in static fields. The server URL is set by the
 * app, while the active-advert interval and the app config are written by FhNetLoader on its
 * background thread and read from the main thread.
 */
package com.fh.library.config;

import org.json.JSONObject;

/**
 * 广告库的全局配置：调试开关、广告服务器地址、应用配置（来自服务器）以及激活广告的间隔时间。
 */
public class FhLibConfig {
    /**
     * 调试开关：控制 Lg 日志和广告 SDK 的调试输出
     */
    public static boolean debug = true;
    /**
     * 默认的激活广告间隔（毫秒）：离开应用超过该时长再回来才展示激活广告
     */
    private static final long DEFAULT_ACTIVE_ADV_TIME = 30_000;
    /**
     * Volatile so a value written on the network thread is visible to readers on other threads.
     */
    private static volatile long activeAdvTime = DEFAULT_ACTIVE_ADV_TIME;
    // 广告服务器地址，由应用在启动时设置
    private static volatile String baseUrl = "";
    // 服务器下发的应用配置，未获取前为空对象
    private static volatile JSONObject appConfig = new JSONObject();

    /**
     * 广告编号：当前时间的秒数去掉前四位，显示在 "AD-" 之后
     */
    public static String getTimeStampNo() {
        // A 10-digit second count keeps its last six digits; for example, 1234567890 becomes
        // "567890".
        return String.valueOf(System.currentTimeMillis() / 1000).substring(4);
    }

    public static long getActiveAdvTime() {
        return activeAdvTime;
    }

    public static void setActiveAdvTime(long activeAdvTime) {
        FhLibConfig.activeAdvTime = activeAdvTime;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        // 去掉末尾的 '/'，请求路径统一以 '/' 开头拼接
        while (baseUrl != null && baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        FhLibConfig.baseUrl = baseUrl;
    }

    public static JSONObject getAppConfig() {
        return appConfig;
    }

    public static void setAppConfig(JSONObject appConfig) {
        // A null config is replaced with an empty object, so getAppConfig never returns null.
        FhLibConfig.appConfig = appConfig == null ? new JSONObject() : appConfig;
    }
}
