/*
 * Loads one banner express ad into a caller-supplied container and reports its life cycle to a
 * callback and to FhNetLoader records. Settings come from the inherited advertParams and
 * advertModel. initParams picks up the context, activity and container and works out the pixel
 * size; catchError rejects a missing container, missing context or zero size; loadAd builds the
 * AdSlot and sends the request. On load the first ad is kept, its interaction and dislike
 * listeners are bound, and its view is placed in the container; onRelease destroys it. Records use
 * code 0 for the request, 1 for a show, 2 for a click and -1 for errors.
 */
package com.fh.library.advert.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fh.library.advert.callback.BannerLoadCallback;
import com.fh.library.advert.callback.BaseLoadCallback;
import com.fh.library.advert.factory.AbsAdvLoaderFactory;
import com.fh.library.advert.init.AdvertInitiator;
import com.fh.library.advert.model.AdvertParams;
import com.fh.library.advert.model.ErrorParams;
import com.fh.library.advert.util.AdvContainerUtil;
import com.fh.library.advert.util.UIUtils;
import com.fh.library.tools.log.Lg;
import com.fh.library.tools.net.FhNetLoader;
import com.fh.library.tools.permission.PermissionTimer;
import com.fh.library.tools.utils.TToast;

import java.util.List;

class BannerAdvLoader extends AbsAdvLoaderFactory {
    private static final String TAG = "BannerAdvLoader - ";
    private static final String TypeTAG = "BannerDebug - ";
    private Context mContext;
    private Activity mActivity;
    private BaseLoadCallback mCallback;
    /**
     * The ad now loaded; replaced on each successful load and destroyed by onRelease.
     */
    private TTNativeExpressAd mBannerAd = null;
    private ViewGroup mBannerContainer;
    /**
     * Set when the ad arrives so onRenderSuccess can log how many milliseconds rendering took.
     */
    private long startTime = 0;

    /**
     * Pixel size requested in the AdSlot and reported through BannerLoadCallback.onShow; both are
     * set in initParams.
     */
    private int width, height;


    public BannerAdvLoader(AdvertParams params) {
        super(params);
    }

    /**
     * The callback is stored before startLoad so that error and show reports from the load can
     * reach it; a null callback keeps any callback stored earlier and still loads.
     */
    @Override
    public void loadCallback(BaseLoadCallback callback) {
        Lg.d(TAG, "loadCallback()");
        if (null == callback) {
            startLoad();
            return;
        }
        if (callback instanceof BaseLoadCallback) {
            mCallback = callback;
        }
        startLoad();
    }

    @Override
    public void onRelease() {
        // Only the SDK ad is destroyed; the container and its views are left as they are.
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }

    @Override
    protected void initParams() {
        // Each field is taken only when the parameter is non-null, so a missing value leaves the
        // earlier value, null on first use, for catchError to report.
        if (advertParams.getContext() != null) {
            mContext = advertParams.getContext();
        }
        if (advertParams.getActivity() != null) {
            mActivity = advertParams.getActivity();
        }
        if (advertParams.getContainer() != null) {
            mBannerContainer = advertParams.getContainer();
        }
        float screenWidthPx = UIUtils.getScreenWidthInPx(mContext);
        Lg.d(TAG, " initParams(), screenWidthPx = " + screenWidthPx);

        int configWidth = advertModel.getWidth();
        int configHeight = advertModel.getHeight();
        Lg.d(TAG, " initParams(), configWidth = " + configWidth + "; configHeight = " + configHeight);
        // Width is the container's own pixel width, and the height keeps the configured aspect
        // ratio with integer division; for example, width 1080 and a 600x90 config give 1080 * 90
        // / 600 = 162.
        width = AdvContainerUtil.getContainerWidthPx(mContext, mBannerContainer);
        // 未配置宽度时高度置 0，交由 catchError 报尺寸异常
        height = configWidth == 0 ? 0 : width * configHeight / configWidth;
        Lg.d(TAG, " initParams(), width = " + width + "; height = " + height);

    }

    @Override
    protected boolean catchError() {
        // Checks run in this order and stop at the first problem: container, context, then size.
        // Each one sends its ErrorParams entry to onError and records code -1, and returning true
        // tells the caller not to load.
        if (mBannerContainer == null) {
            Lg.e("[csj] ", TypeTAG + "catchError(), 容器为null");
            if (mCallback != null) {
                mCallback.onError(ErrorParams.ERROR_CONTAINER.getCode(), ErrorParams.ERROR_CONTAINER.getMsg());
            }
            FhNetLoader.pushRecord(posId, -1, pushData(ErrorParams.ERROR_CONTAINER), null);
            return true;
        }
        if (mContext == null) {
            Lg.e("[csj] ", TypeTAG + "catchError(), 上下文context 为null");
            if (mCallback != null) {
                mCallback.onError(ErrorParams.ERROR_CONTEXT.getCode(), ErrorParams.ERROR_CONTEXT.getMsg());
            }
            FhNetLoader.pushRecord(posId, -1, pushData(ErrorParams.ERROR_CONTEXT), null);
            return true;
        }
        if (width == 0 || height == 0) {
            Lg.e("[csj] ", TypeTAG + "catchError(), 广告尺寸异常，未设置尺寸");
            if (mCallback != null) {
                mCallback.onError(ErrorParams.ERROR_SIZE.getCode(), ErrorParams.ERROR_SIZE.getMsg());
            }
            FhNetLoader.pushRecord(posId, -1, pushData(ErrorParams.ERROR_SIZE), null);
            return true;
        }
        return false;
    }

    @Override
    protected void loadAd() {
        Lg.e(TAG, "loadAd() width = " + width);
        Lg.d(TAG, "loadAd() height = " + height);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setImageAcceptedSize(width, height)
                .build();
        // A native ad client is created for each load from the manager held by AdvertInitiator,
        // using the context taken in initParams.
        mTTAdNative = AdvertInitiator.get().getAdManager().createAdNative(mContext);
        PermissionTimer.checkPermission(mContext);
        // The request record, code 0, is sent before the request itself and carries the loader's
        // config.
        FhNetLoader.pushRecord(posId, 0, getAdvConfig(), null);
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            /**
             * 请求失败的回调
             *
             * @param code：错误码
             * @param message：错误信息
             */
            @Override
            public void onError(int code, String message) {
                Lg.e("[csj] ", TypeTAG + "BannerListener onError(), code = " + code + ", message :" + message);
                // The callback gets the generic ERROR_ADV_RUN pair, while the record keeps the
                // SDK's own code and message.
                TToast.showError(mContext.getApplicationContext(), code, message);
                if (mCallback != null) {
                    mCallback.onError(ErrorParams.ERROR_ADV_RUN.getCode(), ErrorParams.ERROR_ADV_RUN.getMsg());
                }
                FhNetLoader.pushRecord(posId, -1, pushData(code, message), null);
            }

            /**
             * 请求成功的回调
             *
             * @param ads：广告
             */
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result ends the load silently: no callback and no record are
                // sent.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                Lg.d("[csj] ", TypeTAG + "BannerListener onNativeExpressAdLoad()," +
                        "ads size = " + ads.size());
                // Only the first ad is used, and its listeners are bound before its view goes into
                // the container.
                mBannerAd = ads.get(0);
                startTime = System.currentTimeMillis();
                bindAdListener();
                showBannerAd();
                Lg.d(TAG, TypeTAG + "BannerListener onNativeExpressAdLoad,load success !");
            }
        });
    }

    /**
     * 绑定控件对应事件
     */
    private void bindAdListener() {
        Lg.d(TAG, TypeTAG + "bindAdListener()");
        mBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            /**
             * 广告点击回调
             */
            @Override
            public void onAdClicked(View view, int type) {
                Lg.d("[csj] ", TypeTAG + "onAdClicked() 广告被点击");
                FhNetLoader.pushRecord(posId, 2, null);
            }

            /**
             * 广告展示回调
             */
            @Override
            public void onAdShow(View view, int type) {
                Lg.d("[csj] ", TypeTAG + "onAdShow() 广告展示");
                FhNetLoader.pushRecord(posId, 1, null);
            }

            /**
             * 渲染信息
             *
             * @param code：错误码
             * @param message：错误信息
             */
            @Override
            public void onRenderFail(View view, String message, int code) {
                Lg.e("[csj] ", TypeTAG + "onRenderFail(), code = " + code + ", message :" + message);
                if (mCallback != null) {
                    // Unlike a load error, a render failure passes the SDK's code and message
                    // straight to the callback.
                    mCallback.onError(code, message);
                }
                FhNetLoader.pushRecord(posId, -1, pushData(code, message), null);
            }

            /**
             * 渲染成功的回调
             *
             * @param viewWidth：广告宽度
             * @param viewHeight：广告高度
             */
            @Override
            public void onRenderSuccess(View view, float viewWidth, float viewHeight) {
                long renderSuc = System.currentTimeMillis() - startTime;
                Lg.d("[csj] ", TypeTAG + "onRenderSuccess() render suc:" + renderSuc);
            }
        });
        bindDislike();
    }

    private void bindDislike() {
        // The dislike dialog is attached to mActivity from initParams.
        Lg.d(TAG, "bindDislike()");
        // 使用默认模板中默认dislike弹窗
        mBannerAd.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                Lg.d(TAG, TypeTAG + "bindDislike onShow()");
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Lg.d(TAG, TypeTAG + "bindDislike onSelected()");
                // Only an actual selection removes the ad and reports the dislike. Cancelling the
                // dialog leaves it in place.
                mBannerAd.uploadDislikeEvent("mediation_dislike_event");
                onDisLike();
            }

            @Override
            public void onCancel() {
                Lg.d(TAG, TypeTAG + "bindDislike onCancel()");
            }
        });
    }

    /**
     * Ends the banner: the callback's onFinish runs first, then the container is emptied and set
     * to GONE so it takes no layout space.
     */
    private void onDisLike() {
        if (mCallback != null) {
            mCallback.onFinish();
        }
        if (mBannerContainer != null) {
            //用户选择不喜欢原因后，移除广告展示
            mBannerContainer.removeAllViews();
            mBannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 展示穿山甲横幅广告
     */
    private void showBannerAd() {
        Lg.d(TAG, TypeTAG + "showBannerAd()");
        //前段展示的时候，判断广告对象是否为空；
        //防止出现空指针异常
        if (mBannerAd != null) {
            //获取广告View
            View bannerView = mBannerAd.getExpressAdView();
            Lg.d(TAG, TypeTAG + "showBannerAd() bannerView = " + bannerView);
            Lg.d(TAG, TypeTAG + "showBannerAd() mBannerContainer = " + mBannerContainer);
            // The container is cleared first, so after repeated loads it holds only the newest
            // banner view.
            if (bannerView != null && mBannerContainer != null) {
                //把Banner View 添加到容器里面
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(bannerView);
            }
            // onShow reports the width and height requested in initParams, not the rendered size,
            // and only to a BannerLoadCallback; other callbacks get no show notice.
            if (mCallback != null && mCallback instanceof BannerLoadCallback) {
                ((BannerLoadCallback) mCallback).onShow(width, height);
            }
        } else {
            if (mCallback != null) {
                mCallback.onError(ErrorParams.ERROR_ADV.getCode(), ErrorParams.ERROR_ADV.getMsg());
            }
        }
    }
}
