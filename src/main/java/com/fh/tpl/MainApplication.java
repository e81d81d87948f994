/*
 * Fills in FhLibApp's setup methods: the channel and ad server URL, the pages excluded from resume
 * ads, the local database, and Umeng when consent was stored earlier. VIP state is kept in its own
 * preferences file, and the ad library reads it through a method reference to isVip.
 */
package com.fh.tpl;

import android.content.Context;

import com.fh.library.FhLibApp;
import com.fh.library.advert.init.AdvertInitiator;
import com.fh.library.config.FhLibConfig;
import com.fh.library.config.FhLibInit;
import com.fh.library.tools.database.DataBaseLoader;
import com.fh.library.tools.log.Lg;
import com.fh.tpl.constants.AppConstants;
import com.fh.tpl.ui.SplashPage;
import com.fh.tpl.umeng.SharedPreferencesHelper;
import com.fh.tpl.umeng.UmSdkInit;
import com.fh.tpl.wxapi.WXEntryActivity;
import com.fh.tpl.wxapi.WXPayEntryActivity;

/**
 * 应用入口：渠道、广告库配置、不展示激活广告的页面、数据库，以及已同意隐私协议时的第三方 SDK 初始化
 */
public class MainApplication extends FhLibApp {
    private static final String TAG = "MainApplication";
    // VIP 状态单独存放，撤回隐私协议时不受影响
    private static final String USER_FILE_NAME = "user_info";
    private static final String KEY_VIP = "is_vip";

    // 应用启动时间，用于统计开屏耗时
    public static long startTimeStamp;

    public static boolean isVip() {
        Context context = getAppContext();
        // Before the application context exists, every user counts as non-VIP.
        if (context == null) {
            return false;
        }
        // Reads the stored Boolean, which defaults to false when the key has never been written.
        return (Boolean) new SharedPreferencesHelper(context, USER_FILE_NAME).getSharedPreference(KEY_VIP, false);
    }

    public static void setVip(boolean vip) {
        new SharedPreferencesHelper(getAppContext(), USER_FILE_NAME).put(KEY_VIP, vip);
    }

    @Override
    public void onCreate() {
        // The timestamp is taken before super.onCreate, so the library's own setup falls inside
        // the measured start time.
        startTimeStamp = System.currentTimeMillis();
        super.onCreate();
    }

    @Override
    protected void initSdk() {
        appChannel = getString(R.string.channel);
        FhLibInit.init(this, appChannel);
        // A JVM system property named advert.url, when set, takes precedence over
        // AppConstants.advertUrl.
        FhLibConfig.setBaseUrl(System.getProperty("advert.url", AppConstants.advertUrl));
        // 广告 SDK 的 AppID 由服务器配置下发，FhLibActivity 取到配置后再初始化 SDK；
        // VIP 判断在此先交给广告库，未初始化前的广告请求同样对 VIP 不展示
        AdvertInitiator.get().setVipStatusInterface(MainApplication::isVip);
        Lg.d(TAG, "initSdk() channel = " + appChannel + ", baseUrl = " + FhLibConfig.getBaseUrl());
    }

    /**
     * Each call clears the list before adding the three pages, so repeated calls do not create
     * duplicates.
     */
    @Override
    public void initFilterActivity() {
        // 这些页面返回前台时不展示激活广告（按完整类名比较）
        mClsName.clear();
        mClsName.add(SplashPage.class.getName());
        mClsName.add(WXEntryActivity.class.getName());
        mClsName.add(WXPayEntryActivity.class.getName());
    }

    @Override
    protected void initDatabaseAndOtherPlugin() {
        DataBaseLoader.init(this, AppConstants.dbName, AppConstants.dbVersion);
    }

    @Override
    protected void checkInitThirdPartySdk() {
        // 之前已同意隐私协议（UmSdkInit.init 写入的标志），启动时直接初始化友盟
        Object agreed = new SharedPreferencesHelper(this)
                .getSharedPreference(SharedPreferencesHelper.UMENG_POLICY_AGREED, "");
        // The stored value must equal the string "1"; any other value, including the empty
        // default, leaves Umeng and the third-party flag untouched.
        if ("1".equals(agreed)) {
            UmSdkInit.initAll(this);
            setThirdSdkInit(true);
        }
    }

    /**
     * 结束进程（FhLibApp.killProcess 为 protected，供 MainActivity 撤回协议时调用）
     */
    @Override
    public void killProcess() {
        super.killProcess();
    }
}
