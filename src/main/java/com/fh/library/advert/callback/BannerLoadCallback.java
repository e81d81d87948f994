/*
 * Banner callback that also reports the shown advert's width and height in pixels.
 */
package com.fh.library.advert.callback;

/**
 * 横幅广告回调：展示时告知广告的宽高（px）
 */
public interface BannerLoadCallback extends BaseLoadCallback {
    void onShow(int width, int height);
}
