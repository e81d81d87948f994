/*
 * Requests several feed ads in one call through the ad SDK and hands them to the caller wrapped as
 * MultiFeedProxy objects. Parameters from AdvertParams and advertModel set the context, the ad
 * count and a requested size in dp, which loadAd converts to pixels for the AdSlot. FeedAdListener
 * receives the SDK result and reports either the wrapped list or an error to the
 * FeedMultiLoadBack. Errors are also sent to FhNetLoader as records for posId. Ads rendered
 * through ExpressAdInteractionListener are collected in mFeedAdList, which onRelease and onDestroy
 * walk to destroy each ad.
 */
package com.fh.library.advert.loader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.fh.library.advert.callback.BaseLoadCallback;
import com.fh.library.advert.callback.FeedMultiLoadBack;
import com.fh.library.advert.factory.AbsAdvLoaderFactory;
import com.fh.library.advert.init.AdvertInitiator;
import com.fh.library.advert.model.AdvertParams;
import com.fh.library.advert.model.ErrorParams;
import com.fh.library.advert.multi.MultiFeedProxy;
import com.fh.library.advert.util.UIUtils;
import com.fh.library.tools.log.Lg;
import com.fh.library.tools.net.FhNetLoader;
import com.fh.library.tools.permission.PermissionTimer;
import com.fh.library.tools.utils.TToast;

import java.util.ArrayList;
import java.util.List;

/**
 * @func 信息流广告加载器 --- 多个
 */
class FeedMultiAdvLoader extends AbsAdvLoaderFactory {

    private static final String TAG = "FeedMultiAdvLoader";
    private static final String TypeTAG = "信息流 - ";
    /**
     * Set only when loadCallback receives a FeedMultiLoadBack; otherwise it stays null and every
     * report to the caller is skipped.
     */
    private FeedMultiLoadBack mCallback;
    private Context mContext;
    private Activity mActivity;
    /**
     * Filled only by onRenderSuccess and walked as TTFeedAd in onRelease and onDestroy, so each
     * MultiFeedProxy is usable as a TTFeedAd.
     */
    private List<MultiFeedProxy> mFeedAdList = new ArrayList<>();
    /**
     * Requested width and height in dp, set by initSize and converted to pixels only in loadAd.
     */
    private float expressViewWidth;
    private float expressViewHeight;
    private int mAdCount = 3;                       // 个数（默认为3）


    public FeedMultiAdvLoader(AdvertParams advertParams) {
        super(advertParams);
    }

    @Override
    public void loadCallback(BaseLoadCallback callback) {
        if (null != callback && callback instanceof FeedMultiLoadBack) {
            mCallback = (FeedMultiLoadBack) callback;
        }
        // The callback is stored before startLoad so that errors raised while loading can reach
        // it.
        startLoad();
    }

    @Override
    public void onRelease() {
        // Destroys every non-null ad collected after rendering; onDestroy performs the same walk.
        if (mFeedAdList != null) {
            for (TTFeedAd ttFeedAd : mFeedAdList) {
                if (null != ttFeedAd) {
                    ttFeedAd.destroy();
                }
            }
        }
    }

    @Override
    protected void initParams() {
        if (null != advertParams.getContext()) {
            mContext = advertParams.getContext();
        }
        if (null != advertParams.getActivity()) {
            mActivity = advertParams.getActivity();
        }
        // A count of 0 means unset and keeps the default of 3; any other value, negative included,
        // replaces it.
        if (0 != advertParams.getCount()) {
            mAdCount = advertParams.getCount();
        }

        // initSize reads its sizes from advertModel, not from advertParams.
        initSize();

    }

    // 初始化尺寸
    private void initSize() {
        // step1:初始化容器宽高
        if (advertModel.getWidth() > 0) {
            expressViewWidth = advertModel.getWidth();   //dp
        } else {
            // Width falls back to 330 dp when the model gives 0 or less, and height falls back to
            // 0, so a model of 0 by 0 yields a request 330 dp wide and 0 dp high.
            expressViewWidth = 330;
        }
        if (advertModel.getHeight() > 0) {
            expressViewHeight = advertModel.getHeight();  //dp
        } else {
            expressViewHeight = 0;
        }
    }

    @Override
    protected boolean catchError() {
        if (null == mContext) {
            Lg.e("FhAdvertLib", "[csj] " + TypeTAG + "catchError(), 上下文context 为null");
            if (null != mCallback) {
                mCallback.onError(ErrorParams.ERROR_CONTEXT.getCode(), ErrorParams.ERROR_CONTEXT.getMsg());
            }

            // The failure is also recorded against posId with -1, the value this file uses for
            // every failure record.
            FhNetLoader.pushRecord(posId, -1, pushData(ErrorParams.ERROR_CONTEXT), null);
            // True means the context check failed and was reported; false means a context is
            // present.
            return true;
        }
        return false;
    }

    @Override
    protected void loadAd() {
        Log.d(TAG, "loadAd(), expressViewWidth = " + expressViewWidth + " ; expressViewHeight = " + expressViewHeight);

        // setImageAcceptedSize takes pixels, so both dp sizes are converted here using mContext.
        int wPx = UIUtils.dp2px(mContext, expressViewWidth);
        int hPx = UIUtils.dp2px(mContext, expressViewHeight);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setImageAcceptedSize(wPx, hPx)
                .setAdCount(mAdCount)
                .build();

        // A new TTAdNative is created from the initiator's shared ad manager on each load and kept
        // in the inherited mTTAdNative field.
        mTTAdNative = AdvertInitiator.get().getAdManager().createAdNative(mContext);

        // 在请求广告之前，自行决定是否进行权限请求
        PermissionTimer.checkPermission(mContext);

        // Results arrive later on FeedAdListener, not as a return value.
        mTTAdNative.loadFeedAd(adSlot, new FeedAdListener());
    }

    /**
     * 注册模板信息流广告的渲染回调并渲染
     *
     * @param ttFeedAd 待渲染的信息流广告
     */
    private void initMediationNativeManager(final TTFeedAd ttFeedAd) {
        // Only template (express) ads are registered and rendered; for any other kind, or a null
        // manager, nothing happens.
        MediationNativeManager nativeManager = ttFeedAd.getMediationManager();
        if (nativeManager != null) {
            if (nativeManager.isExpress()) {  //模板渲染广告样式
                // The listener is bound to this ad so that its onRenderSuccess adds the same ad to
                // mFeedAdList.
                ttFeedAd.setExpressRenderListener(new ExpressAdInteractionListener(ttFeedAd));
                ttFeedAd.render();
            }
        }
    }

    public void onDestroy() {

        if (null != mFeedAdList) {
            for (TTFeedAd ttFeedAd : mFeedAdList) {
                if (null != ttFeedAd) {
                    ttFeedAd.destroy();
                }
            }
        }

    }

    // 广告种类
    private class FeedAdListener implements TTAdNative.FeedAdListener {

        @Override
        public void onError(int code, String message) {
            Lg.e("[csj] ", TypeTAG + "loadBannerExpressAd onError(), code = " + code + ", message :" + message);
            TToast.showError(mContext.getApplicationContext(), code, message);
            //加载失败，回调
            if (null != mCallback) {
                // The caller gets the generic ERROR_ADV_RUN code, while the record below keeps the
                // SDK's own code and message.
                mCallback.onError(ErrorParams.ERROR_ADV_RUN.getCode(), ErrorParams.ERROR_ADV_RUN.getMsg());
            }
            // 统计广告信息流__onError
            FhNetLoader.pushRecord(posId, -1, pushData(code, message), null);

        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
            // A null or empty list is reported as ERROR_ADV to the callback only; no record is
            // pushed for it.
            if (null == list || 0 == list.size()) {
                Lg.e("FhAdvertLib", "[csj] " + TypeTAG + "list 为空，未填充");
                if (mCallback != null) {
                    mCallback.onError(ErrorParams.ERROR_ADV.getCode(), ErrorParams.ERROR_ADV.getMsg());
                }
                return;
            }
            Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onNativeExpressAdLoad(),list数量：" + list.size());

            List<MultiFeedProxy> adList = new ArrayList<>();
            // Each SDK ad is wrapped with posId in the SDK's order; this list goes to the caller
            // and is not added to mFeedAdList.
            for (TTFeedAd ttFeedAd : list) {
                adList.add(new MultiFeedProxy(ttFeedAd, posId));
            }
            if (null != mCallback) {
                mCallback.onLoadFeedAds(adList);
            }
        }
    }

    // 广告样式  定代码样式（自定义Layout，SDK控制从服务端获取的图片或文字信息填/注册）
    private class ExpressAdInteractionListener implements MediationExpressRenderListener {
        private TTFeedAd ttFeedAd;

        public ExpressAdInteractionListener(TTFeedAd ttFeedAd) {
            this.ttFeedAd = ttFeedAd;
        }

        @Override
        public void onAdClick() {
            Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onAdClicked() 被点击");
            // 统计广告信息流__onAdClick
            FhNetLoader.pushRecord(posId, 2, null);
        }

        @Override
        public void onAdShow() {
            Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onAdShow() 展示");
            // 统计广告信息流__onAdShow
            FhNetLoader.pushRecord(posId, 1, null);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            Lg.e("FhAdvertLib", "[csj] " + TypeTAG + "onRenderFail() : " + code + ", " + msg);
            //渲染失败，回调
            if (null != mCallback) {
                // Render failures pass the SDK code and message straight through, unlike load
                // failures.
                mCallback.onError(code, msg);
            }

            // 统计广告信息流__onRenderFail
            FhNetLoader.pushRecord(posId, -1, pushData(code, msg), null);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
            Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onRenderSuccess()");

            //返回view的宽高 单位 dp

            mFeedAdList.add(new MultiFeedProxy(ttFeedAd, posId));

        }
    }


}
