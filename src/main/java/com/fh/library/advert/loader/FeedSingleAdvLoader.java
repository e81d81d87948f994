/*
 * Loads one feed ad for posId and places its view into the container supplied by AdvertParams.
 * initParams gathers context, activity, container and count, and initSize sizes the request in
 * pixels from the container width and a fixed 340 dp height. loadAd sends the AdSlot to the SDK,
 * and FeedAdListener keeps the first returned ad in mTTFeedAd and calls showAd. Template ads are
 * rendered and inserted on onRenderSuccess, while other ads are turned into a view by FeedAdUtils
 * and inserted at once. Failures go to the BaseLoadCallback and, except for an empty result, to
 * FhNetLoader as -1 records.
 */
package com.fh.library.advert.loader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.fh.library.advert.callback.BaseLoadCallback;
import com.fh.library.advert.factory.AbsAdvLoaderFactory;
import com.fh.library.advert.init.AdvertInitiator;
import com.fh.library.advert.model.AdvertParams;
import com.fh.library.advert.model.ErrorParams;
import com.fh.library.advert.util.AdvContainerUtil;
import com.fh.library.advert.util.FeedAdUtils;
import com.fh.library.advert.util.UIUtils;
import com.fh.library.tools.log.Lg;
import com.fh.library.tools.net.FhNetLoader;
import com.fh.library.tools.permission.PermissionTimer;
import com.fh.library.tools.utils.TToast;

import java.util.List;

/**
 * @func 信息流广告加载器 --- 单个
 */
class FeedSingleAdvLoader extends AbsAdvLoaderFactory {

    private static final String TAG = "FeedSingleAdvLoader";
    private static final String TypeTAG = "信息流 - ";
    /**
     * The ad in use: set from the first entry of a loaded list, and destroyed by onRelease and
     * onDestroy.
     */
    private TTFeedAd mTTFeedAd;
    private ViewGroup mFeedContainer;
    private Context mContext;
    private Activity mActivity;
    private BaseLoadCallback mCallback;
    /**
     * Time the ad list arrived, used only to log how many milliseconds rendering took.
     */
    private long startTime = 0;
    /**
     * Request size in pixels, not dp, passed to the AdSlot unchanged.
     */
    private int viewWidth;
    private int viewHeight;
    private int mAdCount=1;                       // 个数（默认为1）


    public FeedSingleAdvLoader(AdvertParams advertParams) {
        super(advertParams);
    }

    @Override
    public void loadCallback(BaseLoadCallback callback) {
        this.mCallback = callback;
        startLoad();
    }

    @Override
    public void onRelease() {
        if (null != mTTFeedAd) {
            mTTFeedAd.destroy();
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
        if (null != advertParams.getContainer()) {
            mFeedContainer = advertParams.getContainer();
        }
        // A count of 0 keeps the default of 1; any other value is sent to the SDK, though only the
        // first returned ad is used.
        if (0 != advertParams.getCount()) {
            mAdCount = advertParams.getCount();
        }
        initSize();

    }

    // 初始化尺寸
    private void initSize() {
        // step1:初始化容器宽高
        Lg.d(TAG, "initParams(), screenWidthDp = " + UIUtils.getScreenWidthDp(mContext));

        // Width comes from the container in pixels; height is a fixed 340 dp converted to pixels.
        viewWidth = AdvContainerUtil.getContainerWidthPx(mContext, mFeedContainer);
        viewHeight = UIUtils.dp2px(mContext, 340);

        Lg.d(TAG, "initSize(),expressViewWidth = " + viewWidth);
        Lg.d(TAG, "initSize(),expressViewHeight = " + viewHeight);
    }


    @Override
    protected boolean catchError() {
        // The container is checked before the context, so when both are null only ERROR_CONTAINER
        // is reported.
        if (null == mFeedContainer) {
            // 拦截广告错误--容器不存在
            Lg.e("FhAdvertLib", "[csj] " + TypeTAG + "catchError(), 容器 为null");

            if (null != mCallback) {
                mCallback.onError(ErrorParams.ERROR_CONTAINER.getCode(), ErrorParams.ERROR_CONTAINER.getMsg());
            }
            // This record carries the bare error code as a string, while the context branch builds
            // its data with pushData.
            FhNetLoader.pushRecord(posId, -1, "" + ErrorParams.ERROR_CONTAINER.getCode(), null);
            return true;
        } else if (null == mContext) {
            Lg.e("FhAdvertLib", "[csj] " + TypeTAG + "catchError(), 上下文context 为null");
            if (null != mCallback) {
                mCallback.onError(ErrorParams.ERROR_CONTEXT.getCode(), ErrorParams.ERROR_CONTEXT.getMsg());
            }
            FhNetLoader.pushRecord(posId, -1, pushData(ErrorParams.ERROR_CONTEXT), null);
            return true;

        }
        return false;
    }

    @Override
    protected void loadAd() {
        Lg.d(TAG, "loadAd(), expressViewWidth = " + viewWidth + " ; expressViewHeight = " + viewHeight);

        //step2:创建feed广告请求类型参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                //期望的广告尺寸，单位px
                .setImageAcceptedSize(viewWidth, viewHeight)
                .setAdCount(mAdCount)
                .build();

        // A new TTAdNative is created from the initiator's shared ad manager on each load and
        // stored in the inherited mTTAdNative field.
        mTTAdNative = AdvertInitiator.get().getAdManager().createAdNative(mContext);

        // 在请求广告之前，自行决定是否进行权限请求
        PermissionTimer.checkPermission(mContext);

        mTTAdNative.loadFeedAd(adSlot, new FeedAdListener());
    }

    private void showAd() {
        // showAd is only called from onFeedAdLoad right after mTTFeedAd is assigned, so this
        // branch runs when the list's first entry is null.
        if (mTTFeedAd == null) {
            TToast.show(mContext, "请先加载广告..");
            if (null != mCallback) {
                mCallback.onError(ErrorParams.ERROR_ADV_RUN.getCode(), ErrorParams.ERROR_ADV_RUN.getMsg());
            }
            FhNetLoader.pushRecord(posId, -1, "初始化异常，TTFeedAd 为 null", null);
            return;
        }
        //注册渲染与交互回调，并把广告view放入容器
        initMediationNativeManager();
    }

    /**
     * 注册信息流广告：模板广告渲染后放入容器，自渲染广告直接生成view放入容器
     */
    private void initMediationNativeManager() {
        // With a null mediation manager neither branch runs, so no view is placed and the callback
        // is not told.
        MediationNativeManager nativeManager = mTTFeedAd.getMediationManager();
        if (nativeManager != null) {
            if (nativeManager.isExpress()) {  //模板渲染广告样式
                mTTFeedAd.setExpressRenderListener(new ExpressAdInteractionListener());
                // Rendering completes later; the view reaches the container in onRenderSuccess.
                mTTFeedAd.render();
            } else {  //自渲染广告样式
                // Self-rendered ads are built into a view at once, using mActivity and the empty
                // AdInteractionListener.
                View expressView = FeedAdUtils.getFeedAdFromFeedInfo(mTTFeedAd, mActivity, null, new AdInteractionListener());
                if (null != expressView) {
                    // 广告view与父容器分离
                    UIUtils.removeFromParent(expressView);
                    mFeedContainer.removeAllViews();
                    mFeedContainer.addView(expressView);
                }
            }
        }
    }

    public void onDestroy() {
        if (null != mTTFeedAd) {
            mTTFeedAd.destroy();
        }
    }

    // 广告种类
    private class FeedAdListener implements TTAdNative.FeedAdListener {

        @Override
        public void onError(int code, String message) {
            Lg.e("[csj] ", TypeTAG + "loadBannerExpressAd onError(), code = " + code + ", message :" + message);
            // The caller gets the generic ERROR_ADV_RUN code, while the record keeps the SDK's own
            // code and message.
            TToast.showError(mContext.getApplicationContext(), code, message);
            //加载失败，回调
            if (null != mCallback) {
                mCallback.onError(ErrorParams.ERROR_ADV_RUN.getCode(), ErrorParams.ERROR_ADV_RUN.getMsg());
            }
            // 统计广告信息流__onError
            FhNetLoader.pushRecord(posId, -1, pushData(code, message), null);

        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
            // A null or empty list reaches the callback as ERROR_ADV; no record is pushed for it.
            if (null == list || 0 == list.size()) {
                Lg.e("FhAdvertLib", "[csj] " + TypeTAG + "list 为空，未填充");
                if (mCallback != null) {
                    mCallback.onError(ErrorParams.ERROR_ADV.getCode(), ErrorParams.ERROR_ADV.getMsg());
                }
                return;
            }

            Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onNativeExpressAdLoad(),list数量：" + list.size());
            // Only the first ad is kept, whatever mAdCount asked for.
            mTTFeedAd = list.get(0);
            startTime = System.currentTimeMillis();
            showAd();
        }
    }

    // 广告样式  定代码样式（自定义Layout，SDK控制从服务端获取的图片或文字信息填/注册）
    private class ExpressAdInteractionListener implements MediationExpressRenderListener {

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
            // Logs the milliseconds since the ad list arrived in onFeedAdLoad.
            Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onRenderSuccess()" + (System.currentTimeMillis() - startTime));
            //返回view的宽高 单位 dp
            if (null != mTTFeedAd) {
                // The rendered template view is detached from any parent and replaces the
                // container's content, the same way as on the self-rendered path.
                View adView = mTTFeedAd.getAdView();
                UIUtils.removeFromParent(adView);
                mFeedContainer.removeAllViews();
                mFeedContainer.addView(adView);
            }
        }
    }


    /**
     * Interaction callbacks for self-rendered ads; all three are empty, so clicks and shows on
     * that path are neither logged nor recorded.
     */
    private class AdInteractionListener implements TTNativeAd.AdInteractionListener {
        @Override
        public void onAdClicked(View view, TTNativeAd ad) {

        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ad) {

        }

        @Override
        public void onAdShow(TTNativeAd ad) {

        }
    }


}
