/*
 * Hosts the Flutter UI on an engine the splash page cached, and acts as the native side of the
 * generated bridge. Flutter calls it for VIP state, interstitial and reward ads, the support page,
 * the config and privacy revocation. configureFlutterEngine registers the host API and the
 * third-party method channel, then pushes the native config to Dart. Ad calls look up a slot by
 * name in the local advert table and pass it to AdvertLoader. The reward call sends exactly one
 * status back through the bridge result.
 */
package com.fh.tpl;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fh.library.FhLibApp;
import com.fh.library.advert.callback.BaseLoadCallback;
import com.fh.library.advert.callback.RewardLoadCallback;
import com.fh.library.advert.loader.AdvertLoader;
import com.fh.library.config.FhLibConfig;
import com.fh.library.store.StoreConfig;
import com.fh.library.tools.database.DataBaseLoader;
import com.fh.library.tools.log.Lg;
import com.fh.library.tools.net.model.AdvertModel;
import com.fh.library.tools.utils.OutOpenWebUtil;
import com.fh.tpl.constants.AppConstants;
import com.fh.tpl.thirdparty.ThirdPartyChannelHandler;
import com.fh.tpl.ui.SplashPage;
import com.fh.tpl.umeng.SharedPreferencesHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Flutter 主页：使用启动页预热的引擎，注册原生接口（NativeHostApi）和第三方登录/支付通道，并把原生配置发给 Flutter
 */
public class MainActivity extends FlutterActivity implements NativeBridgeApi.NativeHostApi {
    private static final String TAG = "MainActivity";

    @Override
    public String getCachedEngineId() {
        // Returning SplashPage.FLUTTER_ENGINE_ID makes this page attach to the engine already
        // cached under that id instead of creating a new one.
        return SplashPage.FLUTTER_ENGINE_ID;
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        BinaryMessenger messenger = flutterEngine.getDartExecutor();
        // Host handlers are registered before the config is pushed below, so a call Dart makes
        // when it receives the config already has a receiver.
        NativeBridgeApi.NativeHostApi.setUp(messenger, this);
        new MethodChannel(messenger, ThirdPartyChannelHandler.CHANNEL_NAME)
                .setMethodCallHandler(new ThirdPartyChannelHandler(this));
        // The config is built right here on the platform thread, and both reply branches only log,
        // so a Dart-side failure does not affect the page.
        new NativeBridgeApi.NativeFlutterApi(messenger).onNativeConfigReady(getNativeConfig(),
                new NativeBridgeApi.VoidResult() {
                    @Override
                    public void success() {
                        Lg.d(TAG, "onNativeConfigReady() success");
                    }

                    @Override
                    public void error(@NonNull Throwable error) {
                        Lg.e(TAG, "onNativeConfigReady() error: " + error.getMessage());
                    }
                });
    }

    @Override
    public void setVipStatus(@NonNull Boolean active) {
        MainApplication.setVip(active);
    }

    @Override
    public void showHomepageInsertAd() {
        // The home-page slot is looked up under the fixed name homeinsert.
        loadInsert("homeinsert");
    }

    @Override
    public void showInterstitialAd(@NonNull Long position) {
        // The position goes straight into the slot name; for example, position 2 looks up insert2.
        loadInsert("insert" + position);
    }

    private void loadInsert(String name) {
        AdvertModel model = DataBaseLoader.searchAdvert(name);
        // A missing slot only logs and returns, and nothing tells Flutter that no ad was shown.
        if (model == null) {
            Lg.e(TAG, "loadInsert() no advert: " + name);
            return;
        }
        // Both callbacks only log, so Flutter is not told whether the ad finished or failed.
        AdvertLoader.get().loadNewInsert(this, model, new BaseLoadCallback() {
            @Override
            public void onFinish() {
                Lg.d(TAG, "loadInsert() onFinish: " + name);
            }

            @Override
            public void onError(int code, String msg) {
                Lg.e(TAG, "loadInsert() onError: " + name + ", " + code + ", " + msg);
            }
        });
    }

    /**
     * 激励视频：看完 finished，提前关闭 skipped，无广告、VIP 或出错 error
     */
    @Override
    public void showRewardAd(@NonNull NativeBridgeApi.Result<NativeBridgeApi.RewardAdResult> result) {
        AdvertModel model = DataBaseLoader.searchAdvert("reward");
        // VIP users and missing slots get error at once without loading anything, so Flutter still
        // receives a result on this path.
        if (model == null || MainApplication.isVip()) {
            answerReward(result, "error");
            return;
        }
        AdvertLoader.get().loadReward(this, model, new RewardLoadCallback() {
            // Only the first of onFinish, onSkip or onError reaches Flutter, and any later call is
            // dropped, so the bridge reply is sent at most once.
            private boolean answered = false;

            @Override
            public void onFinish() {
                answer("finished");
            }

            @Override
            public void onSkip() {
                answer("skipped");
            }

            @Override
            public void onError(int code, String msg) {
                Lg.e(TAG, "showRewardAd() onError: " + code + ", " + msg);
                answer("error");
            }

            private void answer(String status) {
                if (!answered) {
                    answered = true;
                    answerReward(result, status);
                }
            }
        });
    }

    private static void answerReward(NativeBridgeApi.Result<NativeBridgeApi.RewardAdResult> result, String status) {
        // Wraps the status string in the generated result type; the callers in this class pass
        // only finished, skipped or error.
        result.success(new NativeBridgeApi.RewardAdResult.Builder().setStatus(status).build());
    }

    /**
     * 客服页：应用配置的 customUrl，带上用户的 uid、昵称和头像
     */
    @Override
    public void contactService(@NonNull NativeBridgeApi.ContactServiceRequest request) {
        // optString returns an empty string for an absent key, and the check below treats that as
        // not configured.
        String customUrl = FhLibConfig.getAppConfig().optString("customUrl");
        if (TextUtils.isEmpty(customUrl)) {
            Lg.e(TAG, "contactService() customUrl is empty");
            return;
        }
        // appendQueryParameter encodes each value, so a nickname containing spaces or & stays a
        // single parameter, and any query parameters already in customUrl are kept.
        String url = Uri.parse(customUrl).buildUpon()
                .appendQueryParameter("uid", request.getUid())
                .appendQueryParameter("nickname", request.getNickname())
                .appendQueryParameter("avatar", request.getAvatar())
                .build().toString();
        OutOpenWebUtil.openUrl(this, url);
    }

    @NonNull
    @Override
    public NativeBridgeApi.NativeConfig getNativeConfig() {
        // Config keys are read with optString, so a missing key reaches Dart as an empty string,
        // never as null.
        JSONObject config = FhLibConfig.getAppConfig();
        // advList is sent to Dart as JSON text; when the key is missing or is not an array, it
        // becomes [] instead of null.
        JSONArray advList = config.optJSONArray("advList");
        NativeBridgeApi.NativeConfig.Builder builder = new NativeBridgeApi.NativeConfig.Builder()
                .setUserAgreement(AppConstants.getUserPolicy())
                .setPrivacyAgreement(AppConstants.getAppPolicy())
                .setInformationCollectionChecklist(AppConstants.getPrivacyGrxxsj())
                .setInformationSharingChecklist(AppConstants.getPrivacyDsfxxgxqd())
                .setVipAgreement(AppConstants.getPrivacyVip())
                .setPackageName(getPackageName())
                .setChannel(FhLibApp.getAppChannel())
                .setAppName(getString(R.string.app_name))
                .setIsAgree(StoreConfig.getPolicyAgreed(this))
                .setDeviceType("android")
                .setDeviceId(AppConstants.getDeviceId())
                .setBrand(Build.BRAND)
                .setModel(Build.MODEL)
                .setOsVersion(Build.VERSION.RELEASE)
                .setFIsCheck(FhLibApp.isAppChecking())
                .setFBeianCode(config.optString("fBeianCode"))
                .setFBeianUrl(config.optString("fBeianUrl"))
                .setFPayConfirm(config.optString("fPayConfirm"))
                .setFPayChannel(config.optString("fPayChannel"))
                .setFGaodeKey(config.optString("fGaodeKey"))
                .setFWebKey(config.optString("fWebKey"))
                .setFHefengID(config.optString("fHefengID"))
                .setFHefengKey(config.optString("fHefengKey"))
                .setFCopyText1(config.optString("fCopyText1"))
                .setFCopyText2(config.optString("fCopyText2"))
                .setCustomId(config.optString("customId"))
                .setCustomNickname(config.optString("customNickname"))
                .setCustomAvatar(config.optString("customAvatar"))
                .setCustomUrl(config.optString("customUrl"))
                .setCustomImg(config.optString("customImg"))
                .setAdvList(advList == null ? "[]" : advList.toString());
        try {
            // If the package lookup fails, only the version fields stay unset, and the rest of the
            // config is still returned.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // getLongVersionCode exists from API 28 (P) on; older devices fall back to the int
            // versionCode, which the conditional widens to long.
            builder.setVersion(info.versionName).setVersionCode(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? info.getLongVersionCode() : info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Lg.e(TAG, "getNativeConfig() package not found: " + e.getMessage());
        }
        return builder.build();
    }

    /**
     * 撤回隐私协议：清除同意状态和友盟标志，关闭所有页面并结束进程，下次启动重新询问
     */
    @Override
    public void revokePrivacyAgreement() {
        // Both stored consent flags are cleared before the process is killed, so
        // checkInitThirdPartySdk in MainApplication does not initialize Umeng on the next launch.
        StoreConfig.setPolicyAgreed(this, false);
        new SharedPreferencesHelper(this).remove(SharedPreferencesHelper.UMENG_POLICY_AGREED);
        FhLibApp.setThirdSdkInit(false);
        MainApplication app = (MainApplication) getApplication();
        // killProcess comes last because nothing after it runs.
        app.exitApp();
        app.killProcess();
    }
}
