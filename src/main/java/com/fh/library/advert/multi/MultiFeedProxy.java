/*
 * Wraps a feed ad together with an ad position id, forwarding most interface calls to the wrapped
 * ad, and adds a template rendering path for list rows. A caller passes a container to setAdView.
 * When the ad's mediation manager reports a template (express) ad, an inner listener is attached
 * and rendering starts. On success, that listener moves the rendered view into the container
 * through showFeedAd. The same listener reports show, click and render-failure events for the
 * position id through FhNetLoader.pushRecord. The wrapped ad is the only shared state.
 */
package com.fh.library.advert.multi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.fh.library.advert.util.UIUtils;
import com.fh.library.tools.log.Lg;
import com.fh.library.tools.net.FhNetLoader;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告代理
 */

public class MultiFeedProxy implements TTFeedAd {
    private static final String TAG = "MultiFeedProxy";
    /**
     * Prefix inserted after "[csj] " in each log message written by the render listener.
     */
    private static final String TypeTAG = "信息流 - ";

    //回调
    public interface OnDisLikeClickListener{
        void onDisLikeClick(int position);
    }

    /**
     * The ad that the forwarding methods and the render path act on; it is set once in the
     * constructor and never replaced by this class.
     */
    private TTFeedAd mttFeedAd;
    /**
     * Ad position id sent with each pushRecord report from the render listener.
     */
    private String posId;

    /**
     * Neither argument is checked; a null ad makes most forwarding calls and setAdView throw a
     * NullPointerException.
     */
    public MultiFeedProxy(TTFeedAd mttFeedAd, String posId) {
        this.mttFeedAd = mttFeedAd;
        this.posId = posId;
    }

    /**
     * Exposes the raw ad so FeedListAdapter can read its image mode and pick a row type; it
     * returns null if null was passed to the constructor.
     */
    public TTFeedAd getMttFeedAd() {
        return mttFeedAd;
    }

    /**
     * 设置视频广告的交互监听器
     */
    @Override
    public void setVideoAdListener(VideoAdListener listener) {
        mttFeedAd.setVideoAdListener(listener);
    }

    @Override
    public void setVideoRewardListener(VideoRewardListener listener) {
        mttFeedAd.setVideoRewardListener(listener);
    }

    @Override
    public double getVideoDuration() {
        return mttFeedAd.getVideoDuration();
    }

    @Override
    public CustomizeVideo getCustomVideo() {
        return mttFeedAd.getCustomVideo();
    }

    @Override
    public int getAdViewWidth() {
        return mttFeedAd.getAdViewWidth();
    }

    @Override
    public int getAdViewHeight() {
        return mttFeedAd.getAdViewHeight();
    }

    /**
     * 获取视频封面图
     */
    @Override
    public TTImage getVideoCoverImage() {
        return mttFeedAd.getVideoCoverImage();
    }

    /**
     * 获取广告Logo 的Bitmap
     */
    @Override
    public Bitmap getAdLogo() {
        return mttFeedAd.getAdLogo();
    }

    @Override
    public String getTitle() {
        return mttFeedAd.getTitle();
    }

    @Override
    public String getDescription() {
        return mttFeedAd.getDescription();
    }

    @Override
    public String getButtonText() {
        return mttFeedAd.getButtonText();
    }

    @Override
    public int getAppScore() {
        return mttFeedAd.getAppScore();
    }

    @Override
    public int getAppCommentNum() {
        return mttFeedAd.getAppCommentNum();
    }

    @Override
    public int getAppSize() {
        return mttFeedAd.getAppSize();
    }

    @Override
    public String getSource() {
        return mttFeedAd.getSource();
    }

    @Override
    public TTImage getIcon() {
        return mttFeedAd.getIcon();
    }

    /**
     * 始终返回空列表
     */
    @Override
    public List<TTImage> getImageList() {
        return Collections.emptyList();
    }


    @Override
    public int getInteractionType() {
        return mttFeedAd.getInteractionType();
    }

    @Override
    public int getImageMode() {
        return mttFeedAd.getImageMode();
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        return mttFeedAd.getDislikeInfo();
    }

    @Override
    public ComplianceInfo getComplianceInfo() {
        return mttFeedAd.getComplianceInfo();
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return  Collections.emptyMap();
    }

    /**
     * 不直接提供广告view，渲染成功后由 showFeedAd 添加到容器
     */
    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        return null;
    }

    @Override
    public TTAdDislike getDislikeDialog(TTDislikeDialogAbstract dialogAbstract) {
        return mttFeedAd.getDislikeDialog(dialogAbstract);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    //注册 View 进行广告交互
    @Override
    public void registerViewForInteraction(ViewGroup container, View view, TTNativeAd.AdInteractionListener listener) {
        mttFeedAd.registerViewForInteraction(container, view, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, TTNativeAd.AdInteractionListener listener) {
        mttFeedAd.registerViewForInteraction(container, clickViews, creativeViews, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView, TTNativeAd.AdInteractionListener listener) {
        mttFeedAd.registerViewForInteraction(container, clickViews, creativeViews, dislikeView, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> disLikeViews, View dislikeView, TTNativeAd.AdInteractionListener listener) {
        mttFeedAd.registerViewForInteraction(container, clickViews, creativeViews, disLikeViews, dislikeView, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> logoViews, List<View> disLikeViews, View dislikeView, TTNativeAd.AdInteractionListener listener) {
        mttFeedAd.registerViewForInteraction(container, clickViews, creativeViews, logoViews, disLikeViews, dislikeView, listener);
    }

    @Override
    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> disLikeViews, TTNativeAd.AdInteractionListener listener, IMediationViewBinder mediationViewBinder) {
        mttFeedAd.registerViewForInteraction(activity, container, clickViews, creativeViews, disLikeViews, listener, mediationViewBinder);
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        mttFeedAd.setDownloadListener(listener);
    }

    @Override
    public DownloadStatusController getDownloadStatusController() {
        return null;
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
        mttFeedAd.setActivityForDownloadApp(activity);
    }

    // 动态渲染
    @Override
    public void render() {
        mttFeedAd.render();
    }

    @Override
    public void setExpressRenderListener(TTNativeAd.ExpressRenderListener listener) {
        mttFeedAd.setExpressRenderListener(listener);
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mttFeedAd.setDislikeCallback(activity, callback);
    }

    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        mttFeedAd.setDislikeDialog(dialog);
    }


    @Override
    public void uploadDislikeEvent(String customerDislikeEvent) {
        mttFeedAd.uploadDislikeEvent(customerDislikeEvent);
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        mttFeedAd.showInteractionExpressAd(activity);
    }

    @Override
    public void setEasyPlayWidgetListener(TTNativeAd.EasyPlayWidgetListener listener) {
        mttFeedAd.setEasyPlayWidgetListener(listener);
    }

    @Override
    public void destroy() {
        mttFeedAd.destroy();
    }

    @Override
    public MediationNativeManager getMediationManager() {
        return mttFeedAd.getMediationManager();
    }

    @Override
    public void win(Double price) {
        mttFeedAd.win(price);
    }

    @Override
    public void loss(Double price, String lossWinnerAdn, String adnNameForReport) {
        mttFeedAd.loss(price, lossWinnerAdn, adnNameForReport);
    }

    @Override
    public void setPrice(Double price) {
        mttFeedAd.setPrice(price);
    }

    @Override
    public void setAdInteractionListener(TTAdInteractionListener listener) {
        mttFeedAd.setAdInteractionListener(listener);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 模板广告：渲染后放入容器
     */
    public void setAdView(ViewGroup container){
        // The manager may be null, in which case, as for a non-template ad, nothing is rendered
        // and the container is left as it was.
        MediationNativeManager mediationManager = mttFeedAd.getMediationManager();
        // The listener has to be set before render() so the success callback already holds the
        // container; each call builds a new listener bound to the given container and starts
        // another render.
        if (mediationManager != null && mediationManager.isExpress()) {
            //动态渲染
            mttFeedAd.setExpressRenderListener(new ExpressAdInteractionListener(container));
            //调用render开始渲染广告
            mttFeedAd.render();
        }
    }

    /**
     * Callback bound to one container; it only logs and reports, except on render success, when it
     * hands its container to showFeedAd.
     */
    private class ExpressAdInteractionListener implements MediationExpressRenderListener {
        /**
         * Kept so the asynchronous render result lands in the container that requested it; if it
         * is null, showFeedAd only detaches the view.
         */
        private ViewGroup feedContainer = null;

        public ExpressAdInteractionListener(ViewGroup container) {
            feedContainer = container;
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            Lg.e("FhAdvertLib", "[csj] " + TypeTAG + "onRenderFail() : " + code + ", " + msg);
            // Failure sends -1 plus a "code : message" string built by pushData, so code 40001
            // with "timeout" becomes "40001 : timeout"; the rendered view is not added anywhere.
            FhNetLoader.pushRecord(posId, -1, pushData(code, msg), null);
        }

        @Override
        public void onAdClick() {
            Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onAdClicked() 被点击");
            // Clicks report 2 for the position id through the three-argument pushRecord overload,
            // unlike the failure path.
            FhNetLoader.pushRecord(posId, 2, null);
        }

        @Override
        public void onAdShow() {
            Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onAdShow() 展示");
            // Impressions report 1 through the same overload as clicks.
            FhNetLoader.pushRecord(posId, 1, null);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height, boolean isExpressAd) {
            Log.d("FhAdvertLib", "[csj] " + TypeTAG + "onRenderSuccess()");
            // The view, width and height passed in are not used; showFeedAd fetches the rendered
            // view from the wrapped ad instead.
            showFeedAd(feedContainer);
        }
    }

    /**
     * Moves the wrapped ad's rendered view into the container; any exception thrown while placing
     * it is caught and printed, so the render callback never propagates it.
     */
    private void showFeedAd(ViewGroup container){
        try {
            // Reads the wrapped ad's view, not this proxy's getAdView, which always returns null.
            View view = mttFeedAd.getAdView();
            // A view that still has a parent would make addView throw an IllegalStateException, so
            // it is detached first, for example when a recycled row renders the same ad again.
            UIUtils.removeFromParent(view);

            if (container != null) {
                // Clears whatever an earlier bind left in a recycled row so the container holds
                // only this ad.
                container.removeAllViews();
                container.addView(view);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Formats a failure as "code : message"; pushData(-1, "no fill") gives "-1 : no fill", and a
     * null message prints as "null".
     */
    public  String pushData(int code, String msg) {
        return String.format("%d : %s", code, msg);
    }
}
