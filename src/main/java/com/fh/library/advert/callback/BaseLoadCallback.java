/*
 * Common result callback for every advert loader: finished, or failed with a code.
 */
package com.fh.library.advert.callback;

/**
 * 广告加载结果回调：结束（关闭/完成）或出错
 */
public interface BaseLoadCallback {
    void onFinish();

    void onError(int code, String msg);
}
