/*
 * Reward-video callback with an extra onSkip for closing without the reward.
 */
package com.fh.library.advert.callback;

/**
 * 激励视频回调：未获得奖励就关闭时调用 onSkip
 */
public interface RewardLoadCallback extends BaseLoadCallback {
    void onSkip();
}
