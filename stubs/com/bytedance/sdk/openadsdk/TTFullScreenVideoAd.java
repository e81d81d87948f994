// Stand-in for the ad SDK's TTFullScreenVideoAd: a full-screen video ad (interstitial) shown in the SDK's own page.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** See VideoScreen for the view, its "tt_skip" / "tt_close" controls and the 5 s video. */
public class TTFullScreenVideoAd {
    /** The SDK's type of a plain full-screen video. */
    private static final int TYPE_VIDEO = 0;

    private final VideoScreen screen;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        screen = new VideoScreen("Video ad " + slot.getCodeId(), new VideoScreen.Events() {
            @Override
            public void onShow() {
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onBarClick() {
                if (listener != null) listener.onAdVideoBarClick();
            }

            @Override
            public void onComplete() {
                if (listener != null) listener.onVideoComplete();
            }

            @Override
            public void onSkip() {
                if (listener != null) listener.onSkippedVideo();
            }

            @Override
            public void onClose() {
                if (listener != null) listener.onAdClose();
            }
        });
    }

    public int getFullVideoAdType() {
        return TYPE_VIDEO;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        screen.show(activity);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
