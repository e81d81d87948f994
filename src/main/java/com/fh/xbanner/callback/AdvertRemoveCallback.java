/*
 * Lets a banner item ask the implementer to drop that item's data from the carousel.
 */
package com.fh.xbanner.callback;

import com.fh.xbanner.entity.AdvertInfo;

/**
 * 广告条目结束或出错时，请求从轮播中移除该条目
 */
public interface AdvertRemoveCallback {
    void onRemove(AdvertInfo info);
}
