/*
 * Starts the Umeng analytics SDK in two stages with the app key from AppConstants and the channel
 * "huawei". preInit registers the key without fully starting. init first records consent in the
 * "umeng" preference file, then fully initializes, turns SDK logging off, sets a 40 second session
 * continuation and legacy automatic page collection. initAll runs both stages in that order.
 */
package com.fh.tpl.umeng;

import android.content.Context;

import com.fh.library.tools.log.Lg;
import com.fh.tpl.constants.AppConstants;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * UmSdkInit
 *
 */
public class UmSdkInit {
    private static final String TAG = "UmSdkInit";

    public static void preInit(Context context){
        Lg.d(TAG,"preInit()");
        UMConfigure.preInit(context, AppConstants.getUmengKey(),"huawei");
    }

    public static void init(Context context) {
        Lg.d(TAG,"init()");
        // Because put commits synchronously, the consent marker is stored before UMConfigure.init
        // runs.
        new SharedPreferencesHelper(context).put(SharedPreferencesHelper.UMENG_POLICY_AGREED, "1");
        UMConfigure.init(context,
                AppConstants.getUmengKey(),"huawei", UMConfigure.DEVICE_TYPE_PHONE, "");


        /**
         * 设置日志开关
         */
        UMConfigure.setLogEnabled(false);

        /**
         * 设置计算日活超时时间
         */
        MobclickAgent.setSessionContinueMillis(1000 * 40);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
    }


    public static void initAll(Context application){
        Lg.d(TAG,"initAll()");
        preInit(application);
        init(application);
    }
}
