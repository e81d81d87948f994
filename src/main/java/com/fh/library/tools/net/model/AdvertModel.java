/*
 * Holds one ad slot's settings as a plain mutable bean: each of the five fields has a getter and
 * setter, starts at null or 0 until set, and is printed by toString.
 */
package com.fh.library.tools.net.model;

/**
 * 一个广告位的配置（来自服务器）：名称、代码位 id、类型（advert_param_2）和宽高（dp）
 */
public class AdvertModel {
    private String name;
    private String posId;
    private String advert_param_2;
    /**
     * Width and height are plain ints, so an unset size reads as 0 rather than null.
     */
    private int width;
    private int height;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getAdvert_param_2() {
        return advert_param_2;
    }

    public void setAdvert_param_2(String advert_param_2) {
        this.advert_param_2 = advert_param_2;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        // Null fields come out as the text null through string concatenation, and no value is
        // escaped or quoted.
        return "AdvertModel{name=" + name + ", posId=" + posId + ", advert_param_2=" + advert_param_2
                + ", width=" + width + ", height=" + height + "}";
    }
}
