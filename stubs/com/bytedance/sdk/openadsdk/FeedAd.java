// Stand-in for the ad SDK's feed ad: material made from the slot, a plain view, render, clicks and dislike.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * render() reports onRenderSuccess then (for a MediationExpressRenderListener) onAdShow; a tap on
 * getAdView() reports onAdClick; its child tagged "tt_dislike" shows the dislike dialog set with
 * setDislikeDialog, else runs the dislike callback. registerViewForInteraction reports onAdShow and
 * wires clicks (onAdClicked / onAdCreativeClick) and dislike views. No video, no app download.
 */
class FeedAd implements TTFeedAd {
    private static final String TAG = "FeedAd";
    /** The SDK's image mode "large picture". */
    private static final int IMAGE_MODE_LARGE = 3;
    /** A 1x1 grey PNG: an image that loads without any network. */
    private static final String IMAGE_URL = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4c+YMAATMAmU5mmUsAAAAAElFTkSuQmCC";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String codeId;
    private final int index;
    private final int widthPx;
    private final int heightPx;
    private final boolean express;
    private final FrameLayout view;
    private ExpressRenderListener renderListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTDislikeDialogAbstract dislikeDialog;

    FeedAd(Context context, AdSlot slot, int index, boolean express) {
        this.codeId = slot.getCodeId();
        this.index = index;
        this.widthPx = slot.getImgAcceptedWidth();
        this.heightPx = slot.getImgAcceptedHeight();
        this.express = express;
        view = AdViews.adView(context, getTitle(), widthPx, heightPx);
        view.setOnClickListener(v -> {
            if (renderListener instanceof MediationExpressRenderListener) {
                ((MediationExpressRenderListener) renderListener).onAdClick();
            }
        });
        AdViews.control(view, "×", AdViews.TAG_DISLIKE, Gravity.TOP | Gravity.END, v -> showDislike());
    }

    private void showDislike() {
        if (dislikeDialog != null) {
            dislikeDialog.show();
        } else if (dislikeCallback != null) {
            AdViews.dislike(dislikeCallback, getSource());
        }
    }

    @Override public String getTitle() { return "Feed ad " + codeId + " #" + index; }
    @Override public String getDescription() { return "An ad of " + codeId; }
    @Override public String getButtonText() { return "查看详情"; }
    @Override public String getSource() { return "source " + codeId; }
    @Override public TTImage getIcon() { return new TTImage(72, 72, IMAGE_URL); }
    @Override public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(widthPx, heightPx, IMAGE_URL));
    }
    @Override public int getImageMode() { return IMAGE_MODE_LARGE; }
    @Override public int getInteractionType() { return AdViews.INTERACTION_LANDING_PAGE; }
    @Override public int getAdViewWidth() { return widthPx; }
    @Override public int getAdViewHeight() { return heightPx; }
    @Override public View getAdView() { return view; }
    @Override public DislikeInfo getDislikeInfo() { return DislikeInfo.forSource(getSource()); }
    @Override public MediationNativeManager getMediationManager() { return () -> express; }

    // No logo, app details, compliance details, extra info, video or download in the stand-in.
    @Override public Bitmap getAdLogo() { return null; }
    @Override public int getAppScore() { return 0; }
    @Override public int getAppCommentNum() { return 0; }
    @Override public int getAppSize() { return 0; }
    @Override public ComplianceInfo getComplianceInfo() { return null; }
    @Override public Map<String, Object> getMediaExtraInfo() { return Collections.emptyMap(); }
    @Override public double getVideoDuration() { return 0; }
    @Override public CustomizeVideo getCustomVideo() { return null; }
    @Override public TTImage getVideoCoverImage() { return null; }
    @Override public DownloadStatusController getDownloadStatusController() { return null; }
    @Override public void setVideoAdListener(VideoAdListener listener) { }
    @Override public void setVideoRewardListener(VideoRewardListener listener) { }
    @Override public void setEasyPlayWidgetListener(EasyPlayWidgetListener listener) { }
    @Override public void setDownloadListener(TTAppDownloadListener listener) { }
    @Override public void setActivityForDownloadApp(Activity activity) { }
    @Override public void setAdInteractionListener(TTAdInteractionListener listener) { }
    /** A feed ad is not an interstitial here, so there is nothing to show this way. */
    @Override public void showInteractionExpressAd(Activity activity) { }

    // No bidding: the prices are only logged.
    @Override public void win(Double price) { Log.d(TAG, codeId + " win " + price); }
    @Override public void loss(Double price, String lossWinnerAdn, String adnNameForReport) {
        Log.d(TAG, codeId + " loss " + price + " to " + lossWinnerAdn);
    }
    @Override public void setPrice(Double price) { Log.d(TAG, codeId + " price " + price); }
    @Override public void uploadDislikeEvent(String event) { Log.d(TAG, "dislike event " + event + " for " + codeId); }

    @Override public void setExpressRenderListener(ExpressRenderListener listener) { renderListener = listener; }

    @Override
    public void render() {
        // Render here always ends in success, posted to the main looper, with the px size turned
        // into dp; no render failure is ever reported, unlike the SDK, whose render can fail
        // through the MediationExpressRenderListener's onRenderFail. A listener set only after the
        // posted task has run gets nothing.
        handler.post(() -> {
            if (renderListener == null) {
                return;
            }
            Context context = view.getContext();
            renderListener.onRenderSuccess(view, AdViews.px2dp(context, widthPx), AdViews.px2dp(context, heightPx), express);
            if (renderListener instanceof MediationExpressRenderListener) {
                ((MediationExpressRenderListener) renderListener).onAdShow();
            }
        });
    }

    /**
     * The activity is ignored here and no dialog ever appears: a tap on a dislike view hands the
     * callback onShow and the first reason at once, while the SDK shows its own dislike dialog in
     * that activity and lets the user choose.
     */
    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    @Override public void setDislikeDialog(TTDislikeDialogAbstract dialog) { dislikeDialog = dialog; }
    @Override public TTAdDislike getDislikeDialog(TTDislikeDialogAbstract dialog) { return dialog::show; }
    @Override public TTAdDislike getDislikeDialog(Activity activity) { return this::showDislike; }

    @Override
    public void registerViewForInteraction(ViewGroup container, View view, AdInteractionListener listener) {
        register(Collections.singletonList(view), null, null, null, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        register(clickViews, creativeViews, null, null, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, AdInteractionListener listener) {
        register(clickViews, creativeViews, null, dislikeView, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           List<View> dislikeViews, View dislikeView, AdInteractionListener listener) {
        register(clickViews, creativeViews, dislikeViews, dislikeView, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           List<View> logoViews, List<View> dislikeViews, View dislikeView,
                                           AdInteractionListener listener) {
        register(clickViews, creativeViews, dislikeViews, dislikeView, listener);
    }

    @Override
    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews, List<View> dislikeViews,
                                           AdInteractionListener listener, IMediationViewBinder viewBinder) {
        register(clickViews, creativeViews, dislikeViews, null, listener);
    }

    private void register(List<View> clickViews, List<View> creativeViews, List<View> dislikeViews,
                          View dislikeView, AdInteractionListener listener) {
        forEach(clickViews, v -> v.setOnClickListener(c -> {
            if (listener != null) listener.onAdClicked(c, this);
        }));
        forEach(creativeViews, v -> v.setOnClickListener(c -> {
            if (listener != null) listener.onAdCreativeClick(c, this);
        }));
        forEach(dislikeViews, v -> v.setOnClickListener(c -> showDislike()));
        if (dislikeView != null) {
            dislikeView.setOnClickListener(c -> showDislike());
        }
        // onAdShow is posted as soon as views are registered, whether or not they are ever
        // attached or seen, and the container, logo views, activity and view binder are ignored;
        // the SDK reports a show only once the ad is actually exposed on screen.
        if (listener != null) {
            handler.post(() -> listener.onAdShow(this));
        }
    }

    private static void forEach(List<View> views, java.util.function.Consumer<View> action) {
        if (views != null) {
            for (View v : views) {
                if (v != null) action.accept(v);
            }
        }
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        renderListener = null;
    }
}
