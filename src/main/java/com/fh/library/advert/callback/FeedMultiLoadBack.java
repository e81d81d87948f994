/*
 * Multi-feed callback that hands over the loaded adverts, one MultiFeedProxy each, besides finish
 * and error.
 */
package com.fh.library.advert.callback;

import com.fh.library.advert.multi.MultiFeedProxy;

import java.util.List;

/**
 * 多个信息流广告回调：每个广告一个 MultiFeedProxy
 */
public interface FeedMultiLoadBack extends BaseLoadCallback {
    void onLoadFeedAds(List<MultiFeedProxy> ads);
}
