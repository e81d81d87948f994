/*
 * Builds the view for a self-rendered feed advert. The large-picture layout is filled with the
 * advert's text and first image, a custom dislike dialog is wired up that removes the view, and
 * the view is registered with the SDK for clicks and impressions.
 */
package com.fh.library.advert.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.fh.library.R;
import com.fh.library.advert.dialog.AdvertDislikeDialog;
import com.fh.library.tools.log.Lg;

import java.util.ArrayList;
import java.util.List;

/**
 * 自渲染信息流广告：用大图布局填充广告素材，并注册点击
 */
public class FeedAdUtils {
    private static final String TAG = "FeedAdUtils";

    /**
     * @param ad       自渲染信息流广告
     * @param activity 所在窗口，用于加载布局、图片和不喜欢弹窗
     * @param parent   布局参数所依据的父容器，可为 null
     * @param listener 广告点击 / 展示回调
     * @return 广告视图
     */
    public static View getFeedAdFromFeedInfo(final TTFeedAd ad, final Activity activity, ViewGroup parent,
                                             TTNativeAd.AdInteractionListener listener) {
        // attachToRoot is false, so parent only supplies layout params; the returned view is not
        // attached, and the caller must add it to a container.
        final View adView = LayoutInflater.from(activity).inflate(R.layout.mediation_listitem_ad_large_pic, parent, false);
        TextView title = adView.findViewById(R.id.tv_listitem_ad_title);
        TextView desc = adView.findViewById(R.id.tv_listitem_ad_desc);
        TextView source = adView.findViewById(R.id.tv_listitem_ad_source);
        ImageView image = adView.findViewById(R.id.iv_listitem_image);
        TextView creative = adView.findViewById(R.id.btn_listitem_creative);
        View dislike = adView.findViewById(R.id.iv_listitem_dislike);

        title.setText(ad.getTitle());
        desc.setText(ad.getDescription());
        // Empty or null source and button text fall back to fixed labels.
        source.setText(TextUtils.isEmpty(ad.getSource()) ? "广告来源" : ad.getSource());
        creative.setText(TextUtils.isEmpty(ad.getButtonText()) ? "查看详情" : ad.getButtonText());

        List<TTImage> images = ad.getImageList();
        // Only the first image is used, and only when it is valid; otherwise the image view keeps
        // its inflated state.
        if (images != null && !images.isEmpty() && images.get(0) != null && images.get(0).isValid()) {
            Glide.with(activity).load(images.get(0).getImageUrl()).into(image);
        }

        // 不喜欢：通过广告弹出自定义的 AdvertDislikeDialog，选择后移除广告视图
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertDislikeDialog dialog = new AdvertDislikeDialog(activity, ad.getDislikeInfo())
                        .setOnDislikeItemClick(new AdvertDislikeDialog.OnDislikeItemClick() {
                            @Override
                            public void onItemClick() {
                                Lg.d(TAG, "dislike selected, remove advert view");
                                // The dislike event is reported to the SDK before the view is
                                // removed.
                                ad.uploadDislikeEvent("mediation_dislike_event");
                                // removeFromParent does nothing if the view has not been added
                                // anywhere yet.
                                UIUtils.removeFromParent(adView);
                            }
                        });
                // The SDK wraps the custom dialog; when it returns null, the tap shows nothing.
                TTAdDislike adDislike = ad.getDislikeDialog(dialog);
                if (adDislike != null) {
                    adDislike.showDislikeDialog();
                }
            }
        });

        List<View> clickViews = new ArrayList<>();
        // The whole advert view is the click area, and the creative button is registered
        // separately as the creative view.
        clickViews.add(adView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(creative);
        // 不喜欢按钮由上面的点击事件处理，不交给 SDK
        ad.registerViewForInteraction((ViewGroup) adView, clickViews, creativeViews, listener);
        return adView;
    }
}
