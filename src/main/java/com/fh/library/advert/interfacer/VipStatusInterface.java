package com.fh.library.advert.interfacer;

/**
 * 由应用提供：当前用户是否为 VIP（VIP 用户不展示广告）
 */
public interface VipStatusInterface {
    boolean isVip();
}
