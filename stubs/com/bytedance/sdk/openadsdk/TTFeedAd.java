// Stand-in for the ad SDK's TTFeedAd: a feed ad, a native ad with video members (the stand-in's feed ads have no video).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
    void setVideoAdListener(VideoAdListener listener);

    void setVideoRewardListener(VideoRewardListener listener);

    double getVideoDuration();

    CustomizeVideo getCustomVideo();

    int getAdViewWidth();

    int getAdViewHeight();

    TTImage getVideoCoverImage();

    /** No video plays in the stand-in, so no video events are reported. */
    interface VideoAdListener {
    }

    interface VideoRewardListener {
    }

    interface CustomizeVideo {
    }
}
