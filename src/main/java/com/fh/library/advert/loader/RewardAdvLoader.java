/*
 * Requests a portrait rewarded video ad for the configured slot through the ad SDK's mediation
 * slot and shows it as soon as it loads. loadCallback accepts only a RewardLoadCallback and calls
 * startLoad. initParams and catchError require a context and an activity before loadAd builds the
 * slot and sends the request. The load listener stores the ad, logs mediation load info that
 * carries one error code, attaches an interaction listener and shows the ad. That listener tracks
 * whether the reward was granted and reports onFinish or onSkip on close, pushing show, click,
 * close, skip and error records through FhNetLoader.
 */
package com.fh.library.advert.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.fh.library.advert.callback.BaseLoadCallback;
import com.fh.library.advert.callback.RewardLoadCallback;
import com.fh.library.advert.factory.AbsAdvLoaderFactory;
import com.fh.library.advert.init.AdvertInitiator;
import com.fh.library.advert.model.AdvertParams;
import com.fh.library.advert.model.ErrorParams;
import com.fh.library.tools.log.Lg;
import com.fh.library.tools.net.FhNetLoader;
import com.fh.library.tools.permission.PermissionTimer;
import com.fh.library.tools.utils.TToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/**
 * Description:激励视频
 */
class RewardAdvLoader extends AbsAdvLoaderFactory {

    private static final String TAG = "RewardAdvLoader";
    private static final String TypeTAG = "激励视频" + " - ";


    private Context mContext;
    private Activity mActivity;
    /**
     * Only ever set from a RewardLoadCallback instance; onSkip is called on it when the ad closes
     * without a granted reward.
     */
    private RewardLoadCallback mCallback;

    /**
     * Latest ad from either the load callback or the cached callback; showAd reads it and
     * onRelease clears it.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    private boolean mHasShowDownloadActive = false;


    public RewardAdvLoader(AdvertParams params) {
        super(params);
    }

    /**
     * A null callback or one of another type is ignored without error and the load still starts,
     * so the ad may run with no caller notifications while its records are still pushed.
     */
    @Override
    public void loadCallback(BaseLoadCallback callback) {
        if (callback != null && callback instanceof RewardLoadCallback){
            mCallback = (RewardLoadCallback) callback;
        }

        startLoad();
    }

    @Override
    public void onRelease() {
        if (mttRewardVideoAd != null){
            mttRewardVideoAd = null;
        }
    }

    @Override
    protected void initParams() {
        if (advertParams.getContext() != null) {
            mContext = advertParams.getContext();
        }
        if (advertParams.getActivity() != null) {
            mActivity = advertParams.getActivity();
        }
    }

    /**
     * Returns true and stops the load when the context or the activity is missing. Each case
     * notifies the callback and pushes a -1 record with ERROR_CONTEXT, and nothing is logged here.
     */
    @Override
    protected boolean catchError() {
        if (mContext == null){
            if (mCallback != null){
                mCallback.onError(ErrorParams.ERROR_CONTEXT.getCode(), ErrorParams.ERROR_CONTEXT.getMsg());
            }
            FhNetLoader.pushRecord(posId, -1, pushData(ErrorParams.ERROR_CONTEXT), null);
            return true;
        }else if(mActivity == null){
            if (mCallback != null){
                mCallback.onError(ErrorParams.ERROR_CONTEXT.getCode(), ErrorParams.ERROR_CONTEXT.getMsg());
            }
            FhNetLoader.pushRecord(posId, -1, pushData(ErrorParams.ERROR_CONTEXT), null);
            return true;
        }
        return false;
    }

    @Override
    protected void loadAd() {
        //创建广告位,并创建TTAdNative对象用于调用广告请求接口
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                // 竖屏
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("show_adn_load_error_detail", true)
                        .build())
                .build();

        mTTAdNative = AdvertInitiator.get().getAdManager().createAdNative(mContext);


        PermissionTimer.checkPermission(mContext);
        //请求广告
        FhNetLoader.pushRecord(posId, 0, getAdvConfig(), null);
        // Status 0 is recorded just before this request; the listener then pushes -1 on failure,
        // or stores, wires and shows the ad on success.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
               Lg.e("FhAdvertLib",  "[csj] " + TypeTAG  +  "loadRewardVideoAd onError() : " + code + ", " + message);
               if (mCallback != null){
                   mCallback.onError(code, message);
               }
                // Passes the SDK's code and message unchanged to both the caller and the failure
                // record.
                FhNetLoader.pushRecord(posId, -1, pushData(code, message), null);

            }

            @Override
            public void onRewardVideoCached() {
                Log.d("FhAdvertLib", "[csj] " + TypeTAG + "loadRewardVideoAd  onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                // Replaces the stored ad without showing it again; only onRewardVideoAdLoad starts
                // a display.
                mttRewardVideoAd = ad;
                Log.d("FhAdvertLib", "[csj] "  + TypeTAG + "loadRewardVideoAd  onRewardVideoCached : TTRewardVideoAd = " + ad);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.d("FhAdvertLib","[csj] " + TypeTAG + "loadRewardVideoAd  onRewardVideoAdLoad ,loaded 广告类型：" + getAdType(ad.getRewardVideoAdType()));
                mttRewardVideoAd = ad;

                // Only logs; nothing found in the load info stops the ad from being shown.
                filterMediationAdLoadInfo(mttRewardVideoAd.getMediationManager());

                // A new flag is created for each loaded ad and captured by the listener below, so
                // reward state never carries over between loads; the atomic wrapper gives the
                // anonymous class a flag it can change through a final variable.
                final AtomicBoolean rewardVerifyStatus = new AtomicBoolean(false);

                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onAdShow()");
                        FhNetLoader.pushRecord(posId, 1, null);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onAdVideoBarClick()");
                        FhNetLoader.pushRecord(posId, 2, null);
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("FhAdvertLib", "[csj] "+ TypeTAG +"onAdClose() :" + rewardVerifyStatus.get());
                        if (mCallback != null){
                            // With a callback present, a verified reward calls onFinish and an
                            // unverified close calls onSkip. Every close is recorded (status 3).
                            if (rewardVerifyStatus.get()) {
                                mCallback.onFinish();
                            }else {
                                mCallback.onSkip();
                            }
                        }
                        FhNetLoader.pushRecord(posId, 3, null);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onVideoComplete()");
                    }

                    @Override
                    public void onVideoError() {
                        Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onVideoError()");
                        if (mCallback != null){
                            // A playback error reports ERROR_ADV_RUN to the caller and pushes a -1
                            // record whose text is that code followed by ": onVideoError"; by
                            // itself it calls neither onFinish nor onSkip.
                            mCallback.onError(ErrorParams.ERROR_ADV_RUN.getCode(), ErrorParams.ERROR_ADV_RUN.getMsg());
                        }
                        FhNetLoader.pushRecord(posId, -1, ErrorParams.ERROR_ADV_RUN.getCode() + ": onVideoError", null);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String msg = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName +  " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onRewardVerify(), msg: " + msg);
                        // Both this and onRewardArrived write the same flag, so whichever fires
                        // last decides the close outcome; a later false overrides an earlier true.
                        rewardVerifyStatus.set(rewardVerify);
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        String s = "onRewardArrived ,verify:" + isRewardValid + " amount:" + rewardType;
                        Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onRewardArrived(), msg "+  s);
                        rewardVerifyStatus.set(isRewardValid);
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip is recorded only as status 4; the caller learns of it at close,
                        // where an unverified reward leads to onSkip.
                        Lg.e("FhAdvertLib", "[csj] " + TypeTAG +   "onSkippedVideo() ,rewardVideoAd has onSkippedVideo");
                        FhNetLoader.pushRecord(posId, 4, null);
                    }
                });

                // The ad is shown after the listener is attached, so every event of this display
                // is caught, and the caller has no separate show step.
                showAd();

            }
        });
    }



    /**
     * Goes through the load info of the loaded ad's mediation manager and logs each entry whose
     * error code is 81018, with its rit and message. A null manager or list returns without
     * logging.
     */
    private void filterMediationAdLoadInfo(MediationRewardManager manager) {
        if (manager == null) {
            return;
        }
        List<MediationAdLoadInfo> loadInfos = manager.getAdLoadInfo();
        if (loadInfos == null) {
            return;
        }
        loadInfos.forEach(new Consumer<MediationAdLoadInfo>() {
            @Override
            public void accept(MediationAdLoadInfo item) {
                if (item.getErrCode() == 81018) {
                    Log.e("FhAdvertLib", "[csj] " + TypeTAG + "filterMediationAdLoadInfo  被过滤" + item.getMediationRit() + " filter by id = " + item.getErrMsg());
                }
            }
        });

    }

    /**
     * Only called after mttRewardVideoAd is assigned in onRewardVideoAdLoad; the toast branch
     * shows its message with mContext's application context.
     */
    private void showAd() {
        if (mttRewardVideoAd != null){
            mttRewardVideoAd.showRewardVideoAd(mActivity);
        }else {
            TToast.show(mContext.getApplicationContext(), "请先加载广告");
        }
    }

    /**
     * Turns the SDK's reward ad type into a log label; 0 gives "普通激励视频，type=0", 3 gives
     * "直播流，type=3", and any other value, such as -1, gives "未知类型+type=-1".
     */
    private String getAdType(int type) {
        String result;
        switch (type) {
            case 0: {
                result = "普通激励视频，type=" + type;
                break;
            }
            case 1: {
                result = "Playable激励视频，type=" + type;
                break;
            }
            case 2: {
                result = "纯Playable，type=" + type;
                break;
            }
            case 3: {
                result = "直播流，type=" + type;
                break;
            }
            default: {
                result = "未知类型+type=" + type;
                break;
            }
        }
        return result;
    }

}
