/*
 * Requests a portrait full-screen video ad for the configured slot from the ad SDK and shows it as
 * soon as it loads. loadCallback stores the caller's callback and calls startLoad. initParams
 * copies the context and activity out of advertParams, catchError rejects the load when either is
 * missing, and loadAd builds the slot and sends the request. AdLoadListener receives the loaded
 * ad, attaches AdLifeListener and shows the ad on mActivity. The lifecycle events push status
 * records through FhNetLoader, and a close ends the caller's flow with onFinish.
 */
package com.fh.library.advert.loader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fh.library.advert.callback.BaseLoadCallback;
import com.fh.library.advert.factory.AbsAdvLoaderFactory;
import com.fh.library.advert.init.AdvertInitiator;
import com.fh.library.advert.model.AdvertParams;
import com.fh.library.advert.model.ErrorParams;
import com.fh.library.tools.log.Lg;
import com.fh.library.tools.net.FhNetLoader;
import com.fh.library.tools.permission.PermissionTimer;

/**
 * Description:新插屏
 */
public class NewInsertAdvLoader extends AbsAdvLoaderFactory {

    private static final String TAG = "NewInterstitialAdv";
    private static final String TypeTAG = "新插屏" + " - ";

    /**
     * Holds the latest ad passed in by either the load callback or the cached callback; showAd
     * reads it and onRelease clears it.
     */
    private TTFullScreenVideoAd mttFullVideoAd;

    private Context mContext;
    private Activity mActivity;
    private BaseLoadCallback mCallback;

    public NewInsertAdvLoader(AdvertParams params) {
        super(params);
    }

    /**
     * A null callback keeps any callback stored earlier, and the load starts anyway, so events may
     * go unreported to the caller while still being recorded.
     */
    @Override
    public void loadCallback(BaseLoadCallback callback) {
        if (null != callback) {
            mCallback = callback;
        }
        startLoad();
    }

    @Override
    public void onRelease() {
        if (mttFullVideoAd != null){
            mttFullVideoAd = null;
        }
    }


    @Override
    protected void initParams() {
        // A null value from advertParams leaves the field as it was, so a value set earlier on
        // this instance survives; catchError then checks the resulting fields.
        if (advertParams.getContext() != null) {
            mContext = advertParams.getContext();
        }
        if (advertParams.getActivity() != null) {
            mActivity = advertParams.getActivity();
        }
    }

    /**
     * Returns true when the load cannot go on; each failure notifies the callback, pushes a -1
     * record and logs. The context is checked first, so with both missing only the context message
     * appears, and both cases report ERROR_CONTEXT.
     */
    @Override
    protected boolean catchError() {
        if (mContext == null){
            if (mCallback != null){
                mCallback.onError(ErrorParams.ERROR_CONTEXT.getCode(), ErrorParams.ERROR_CONTEXT.getMsg());
            }
            FhNetLoader.pushRecord(posId, -1, pushData(ErrorParams.ERROR_CONTEXT), null);
            Lg.e("FhAdvertLib",  "[csj] "+ TypeTAG + "catchError(), 上下文context 为null");
            return true;
        }else if(mActivity == null){
            if (mCallback != null){
                mCallback.onError(ErrorParams.ERROR_CONTEXT.getCode(), ErrorParams.ERROR_CONTEXT.getMsg());
            }
            FhNetLoader.pushRecord(posId, -1, pushData(ErrorParams.ERROR_CONTEXT), null);
            Lg.e("FhAdvertLib",  "[csj] "+ TypeTAG + "catchError(), 窗口类 Activity为null");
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
                .build();
        mTTAdNative = AdvertInitiator.get().getAdManager().createAdNative(mContext);

        PermissionTimer.checkPermission(mContext);
        // Status 0 with the ad config is recorded before the request is sent, so the record comes
        // before any SDK result.
        FhNetLoader.pushRecord(posId, 0, getAdvConfig(), null);
        mTTAdNative.loadFullScreenVideoAd(adSlot, new AdLoadListener());
    }


    private class AdLoadListener implements TTAdNative.FullScreenVideoAdListener {

        @Override
        public void onError(int code, String message) {
            Lg.e("FhAdvertLib",  "[csj] " + TypeTAG + "onError() : " + code + ", " + message);
            if (mCallback != null){
                mCallback.onError(code, message);
            }
            FhNetLoader.pushRecord(posId, -1, pushData(code, message), null);

        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            // The type label is used only in the log; it does not change how the ad is handled.
            String adType = getAdType(ad.getFullVideoAdType());

            Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onFullScreenVideoAdLoad(),ad :" + ad + ",广告类型：" + adType);

            mttFullVideoAd = ad;

            // The interaction listener is attached before showAd, so the show, click and close
            // events of this display reach AdLifeListener.
            mttFullVideoAd.setFullScreenVideoAdInteractionListener(new AdLifeListener());

            // The ad is shown from inside the load callback, so the caller has no separate show
            // step; mActivity, required by catchError, hosts it.
            showAd();
        }

        @Override
        public void onFullScreenVideoCached() {
            Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onFullScreenVideoCached()");
        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            // Replaces the stored ad with the instance passed in but does not show it again.
            mttFullVideoAd = ad;
            Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onFullScreenVideoCached() ad :" + ad);
        }
    }

    private class AdLifeListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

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

        /**
         * Close is the only event here that reaches the caller; a show, click or skip is only
         * recorded.
         */
        @Override
        public void onAdClose() {
            Log.d("FhAdvertLib", "[csj] " +  TypeTAG + "onAdClose()");
            if (mCallback != null){
                mCallback.onFinish();
            }
            FhNetLoader.pushRecord(posId, 3, null);
        }

        @Override
        public void onVideoComplete() {
            Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onVideoComplete()");
        }

        @Override
        public void onSkippedVideo() {
            Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onSkippedVideo()");
            FhNetLoader.pushRecord(posId, 4, null);
        }
    }


    private void showAd(){
        // Only called from the load callback after the ad is assigned; the else branch logs
        // without notifying the caller.
        if (mttFullVideoAd != null){
            mttFullVideoAd.showFullScreenVideoAd(mActivity);
        }else {
            Lg.e("请先加载广告");
        }
    }

    /**
     * Turns the SDK's numeric ad type into a log label; 1 gives "Playable全屏视频，type=1", and a value
     * outside 0–3, such as 7, falls to "未知类型+type=7".
     */
    private String getAdType(int type) {
        String result;
        switch (type) {
            case 0: {
                result = "普通全屏视频，type=" + type;
                break;
            }
            case 1: {
                result = "Playable全屏视频，type=" + type;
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
