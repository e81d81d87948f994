/*
 * Runs the launch sequence for a splash screen: privacy consent, third-party SDK setup, data id,
 * app config, optional splash advert, then app start. On a later launch where consent was already
 * given, onCreate starts SDK setup and fetchDataId at once; otherwise the subclass shows the
 * agreement and calls onPolicyAgree when the user accepts. getAppConfig fetches the config, then
 * initAdvertSdk makes sure the advert SDK is ready, and checkOpenAdvert decides whether to show
 * the stored splash advert. Every failure branch, and the end of the advert, leads to appStartApi,
 * so the subclass's app-start step is where all paths meet.
 */
package com.fh.library;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.fh.library.advert.callback.BaseLoadCallback;
import com.fh.library.advert.init.AdvertInitiator;
import com.fh.library.advert.loader.AdvertLoader;
import com.fh.library.config.FhLibConfig;
import com.fh.library.tools.database.DataBaseLoader;
import com.fh.library.tools.log.Lg;
import com.fh.library.tools.net.FhNetLoader;
import com.fh.library.tools.net.model.AdvertModel;

/**
 * 启动页基类：隐私协议 -> 第三方 SDK -> 数据 id -> 应用配置 -> 开屏广告 -> 进入应用。
 * 子类提供布局、协议弹窗、本地状态保存和跳转等步骤。
 */
public abstract class FhLibActivity extends Activity {
    private static final String TAG = "FhLibActivity";
    /**
     * Name under which the splash advert is stored in DataBaseLoader; it must match the "name"
     * field the server sends in advList.
     */
    private static final String SPLASH_ADVERT = "splash";

    /**
     * Both fields point at this activity once onCreate has run, so subclasses can use them in
     * their own steps.
     */
    protected Context mContext;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // The layout is set before initView so the subclass can look up its views there.
        setContentView(getLayoutId());
        initView(savedInstanceState);
        // 之前已同意协议：直接初始化第三方 SDK 并走启动流程，否则先弹出协议
        if (isPolicyAgreed()) {
            initThirdSdk();
            fetchDataId();
        } else {
            showPolicyAgreement();
        }
    }

    /**
     * pageStart and pageEnd are paired with onResume and onPause, so each visible period is opened
     * and closed once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageEnd();
    }

    /**
     * 用户同意隐私协议
     */
    protected void onPolicyAgree() {
        saveLocalDataStatus();
        initThirdSdk();
        fetchDataId();
    }

    /**
     * 获取应用配置（广告列表存入数据库），再决定是否展示开屏广告；失败直接进入应用
     */
    protected void getAppConfig() {
        // FhNetLoader posts both callbacks on the main thread, and on success it has already
        // replaced the stored adverts and FhLibConfig's app config.
        FhNetLoader.getAppConfig(new FhNetLoader.NetCallback() {
            @Override
            public void onSuccess(String response) {
                initAdvertSdk();
            }

            @Override
            public void onError(String msg) {
                Lg.e(TAG, "getAppConfig() onError: " + msg);
                appStartApi();
            }
        });
    }

    /**
     * 广告 SDK 的 AppID 来自应用配置（appId），在第一次加载广告前初始化；
     * VIP 判断使用应用启动时交给 AdvertInitiator 的接口
     */
    private void initAdvertSdk() {
        // Once the SDK is initialised, later launches skip straight to the splash check.
        if (AdvertInitiator.inited()) {
            checkOpenAdvert();
            return;
        }
        AdvertInitiator initiator = AdvertInitiator.get();
        String appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
        // The appId is read from the config just stored by getAppConfig, which is why this runs
        // only after a successful config fetch.
        initiator.initSdk(getApplicationContext(), FhLibConfig.getAppConfig().optString("appId"), appName,
                initiator.getVipStatusInterface(), new AdvertInitiator.InitSDKCallback() {
                    @Override
                    public void success() {
                        checkOpenAdvert();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // A failed SDK init starts the app without any advert.
                        appStartApi();
                    }
                });
    }

    private void checkOpenAdvert() {
        // searchAdvert gives null when the config had no splash entry or the database was not
        // initialised, and then the app starts directly.
        AdvertModel splash = DataBaseLoader.searchAdvert(SPLASH_ADVERT);
        // This uses the subclass's isUserVip; AdvertLoader performs its own VIP check through
        // VipStatusInterface as well.
        if (!isUserVip() && splash != null) {
            showOpenAdvert(splash);
        } else {
            appStartApi();
        }
    }

    /**
     * 开屏广告放入 getContainer()，结束或出错后进入应用
     */
    protected void showOpenAdvert(AdvertModel advertModel) {
        // getContainer must return a view group already in this activity's layout, because the
        // splash advert is placed into it.
        AdvertLoader.get().loadSplash(this, getContainer(), advertModel, new BaseLoadCallback() {
            @Override
            public void onFinish() {
                appStartApi();
            }

            @Override
            public void onError(int code, String msg) {
                Lg.e(TAG, "showOpenAdvert() onError: " + code + ", " + msg);
                appStartApi();
            }
        });
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initThirdSdk();

    public abstract boolean isUserVip();

    protected abstract boolean isPolicyAgreed();

    protected abstract void showPolicyAgreement();

    protected abstract void showPolicyRefuse();

    protected abstract void saveLocalDataStatus();

    protected abstract void fetchDataId();

    protected abstract void appStartApi();

    protected abstract void preInitUMSdk();

    protected abstract ViewGroup getContainer();

    protected abstract void skipToNextPage();

    protected abstract void pageStart();

    protected abstract void pageEnd();

    protected abstract void tryInitUMSdk();
}
