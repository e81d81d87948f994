// Stand-in for the ad SDK's TTRewardVideoAd: a reward video shown in the SDK's own page; verified when the video completes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

import java.util.Collections;

/**
 * See VideoScreen for the view, its "tt_skip" / "tt_close" controls and the 5 s video. When the
 * video completes: onVideoComplete, onRewardVerify(true, ...), onRewardArrived(true, ...); a close
 * before that leaves the reward unverified.
 */
public class TTRewardVideoAd {
    /** The SDK's type of a plain reward video. */
    private static final int TYPE_VIDEO = 0;
    private static final int REWARD_AMOUNT = 1;
    private static final String REWARD_NAME = "reward";

    private final VideoScreen screen;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        screen = new VideoScreen("Reward ad " + slot.getCodeId(), new VideoScreen.Events() {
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
                if (listener == null) return;
                listener.onVideoComplete();
                listener.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME, 0, "");
                listener.onRewardArrived(true, 0, new Bundle());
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

    public int getRewardVideoAdType() {
        return TYPE_VIDEO;
    }

    /** One ad network and no failed tries, so the load info list is empty. */
    public MediationRewardManager getMediationManager() {
        return Collections::emptyList;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        screen.show(activity);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
