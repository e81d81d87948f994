/*
 * Holds one process-wide entry point to the ad SDK as a lazily created singleton that keeps the
 * SDK's TTAdManager and a VIP status hook. initSdk stores the hook and calls TTAdSdk.init with a
 * config from buildConfigs. It then calls TTAdSdk.start, whose callback sets the static sInit flag
 * and passes the outcome to the caller's InitSDKCallback. Loaders reach the manager through
 * get().getAdManager() to create ad requests.
 */
package com.fh.library.advert.init;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.fh.library.advert.interfacer.VipStatusInterface;
import com.fh.library.advert.util.PermissionContorller;
import com.fh.library.config.FhLibConfig;
import com.fh.library.tools.log.Lg;
import com.fh.library.tools.net.FhNetLoader;
import com.fh.library.tools.utils.TToast;

import java.util.HashMap;
import java.util.Map;

public class AdvertInitiator {
    private static final String TAG = "AdvertInitiator";
    private VipStatusInterface vipStatusInterface;
    private TTAdManager mTTAdManager;
    /**
     * Volatile because it is written from the SDK's start callback and read through inited() on
     * other threads; it stays false until start succeeds and is set back to false on failure.
     */
    private static volatile boolean sInit = false;


    /**
     * The manager is fetched once, when the holder first builds the instance, and initSdk does not
     * fetch it again.
     */
    public AdvertInitiator() {
        mTTAdManager = TTAdSdk.getAdManager();
        Log.d("FhAdvertLib", "[csj] 穿山甲SDK版本 sdkVersion = " + mTTAdManager.getSDKVersion());
    }

    /**
     * Holder idiom: the JVM initializes Holder, and so builds the instance, only on the first
     * get() call, and class initialization runs that construction once across threads.
     */
    private static class Holder {
        private static AdvertInitiator instance = new AdvertInitiator();
    }

    public static AdvertInitiator get() {
        return Holder.instance;
    }

    public TTAdManager getAdManager() {
        return mTTAdManager;
    }

    public static boolean inited() {
        return sInit;
    }

    public VipStatusInterface getVipStatusInterface() {
        return vipStatusInterface;
    }

    public void setVipStatusInterface(VipStatusInterface vipStatusInterface) {
        this.vipStatusInterface = vipStatusInterface;
    }

    /**
     * @param context：上下文
     * @param appId：穿山甲AppID
     * @param callback：初始化结果回调
     */
    public void initSdk(final Context context, final String appId, final String appName,
                        VipStatusInterface vipStatusInterface, final InitSDKCallback callback) {
        setVipStatusInterface(vipStatusInterface);
        // init receives the config before start is called; callback must not be null, because both
        // outcomes call it directly.
        TTAdSdk.init(context, buildConfigs(context, appId, appName));
        Lg.e("FhAdvertLib", "[csj] 穿山甲SDK初始化- appId = " + appId);
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.d("FhAdvertLib", "[csj] 穿山甲SDK初始化成功！");
                sInit = true;
                callback.success();
            }

            @Override
            public void fail(int code, String msg) {
                Lg.e("FhAdvertLib", "[csj] 穿山甲SDK初始化失败！ code = " + code + ", msg =" + msg);
                sInit = false;
                // On failure the error is recorded with code -1 under the appId, the caller is
                // told, and a toast shows the SDK's code and message.
                FhNetLoader.pushRecord(appId, -1, "穿山甲SDK初始化失败！", null);
                callback.fail(code, msg);
                TToast.showError(context, code, msg);
            }
        });
    }

    private static TTAdConfig buildConfigs(Context context, String appId, String appName) {
        // Mediation is always on, debug follows FhLibConfig.debug, and PermissionContorller is
        // passed as the SDK's custom controller.
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .debug(FhLibConfig.debug)
                .useMediation(true)
                .customController(new PermissionContorller(context))
                .build();
    }


    private static MediationConfigUserInfoForSegment getUserInfoForSegment(String channel, String subChannel) {
        MediationConfigUserInfoForSegment userInfo = new MediationConfigUserInfoForSegment();
        userInfo.setUserId("msdk-demo");
        userInfo.setGender("male");
        userInfo.setChannel("msdk-channel");
        userInfo.setSubChannel("msdk-sub-channel");
        userInfo.setAge(999);
        userInfo.setUserValueGroup("msdk-demo-user-value-group");

        Map<String, String> customInfos = new HashMap<>();
        customInfos.put("aaaa", "test111");
        customInfos.put("bbbb", "test222");
        userInfo.setCustomInfos(customInfos);
        return userInfo;
    }


    public interface InitSDKCallback {
        void success();

        void fail(int code, String msg);
    }
}
