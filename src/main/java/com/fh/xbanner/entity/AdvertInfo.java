/*
 * Gives a carousel item both its ad slot settings and an image URL to show.
 */
package com.fh.xbanner.entity;

import com.fh.library.tools.net.model.AdvertModel;

/**
 * 轮播条目数据：广告配置与图片地址
 */
public interface AdvertInfo {
    AdvertModel getXBannerInfo();

    String getXBannerUrl();
}
