// Stand-in for the ad SDK's TTNativeAd: the native ad contract (material, interaction, render, dislike, bidding).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.List;
import java.util.Map;

/**
 * Declares what callers can ask of a native ad: its material (title, images, icon, logo, app
 * details), view binding for clicks, creatives and dislike, express rendering, download control,
 * bidding outcomes and a mediation manager. As an interface it holds no behaviour of its own.
 */
public interface TTNativeAd {
    Bitmap getAdLogo();

    String getTitle();

    String getDescription();

    String getButtonText();

    int getAppScore();

    int getAppCommentNum();

    int getAppSize();

    String getSource();

    TTImage getIcon();

    List<TTImage> getImageList();

    int getInteractionType();

    int getImageMode();

    DislikeInfo getDislikeInfo();

    ComplianceInfo getComplianceInfo();

    Map<String, Object> getMediaExtraInfo();

    View getAdView();

    TTAdDislike getDislikeDialog(Activity activity);

    TTAdDislike getDislikeDialog(TTDislikeDialogAbstract dialog);

    void registerViewForInteraction(ViewGroup container, View view, AdInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    View dislikeView, AdInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    List<View> dislikeViews, View dislikeView, AdInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    List<View> logoViews, List<View> dislikeViews, View dislikeView,
                                    AdInteractionListener listener);

    void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                    List<View> creativeViews, List<View> dislikeViews,
                                    AdInteractionListener listener, IMediationViewBinder viewBinder);

    void setDownloadListener(TTAppDownloadListener listener);

    DownloadStatusController getDownloadStatusController();

    void setActivityForDownloadApp(Activity activity);

    void render();

    void setExpressRenderListener(ExpressRenderListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void setDislikeDialog(TTDislikeDialogAbstract dialog);

    void uploadDislikeEvent(String event);

    void showInteractionExpressAd(Activity activity);

    void setEasyPlayWidgetListener(EasyPlayWidgetListener listener);

    void destroy();

    MediationNativeManager getMediationManager();

    void win(Double price);

    void loss(Double price, String lossWinnerAdn, String adnNameForReport);

    void setPrice(Double price);

    void setAdInteractionListener(TTAdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    interface ExpressRenderListener {
        /** Width and height in dp. */
        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }

    /** The stand-in's ads have no play widget, so nothing is reported here. */
    interface EasyPlayWidgetListener {
    }
}
