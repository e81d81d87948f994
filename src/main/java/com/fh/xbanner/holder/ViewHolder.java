/*
 * Supplies a carousel item's layout id and binds data into its view, with a callback the item can
 * use to remove itself.
 */
package com.fh.xbanner.holder;

import android.view.View;

import com.fh.xbanner.callback.AdvertRemoveCallback;
import com.fh.xbanner.entity.AdvertInfo;

/**
 * 轮播条目：布局 id 与数据绑定
 */
public interface ViewHolder {
    int getLayoutId();

    void onBind(View itemView, AdvertInfo data, AdvertRemoveCallback callback);
}
