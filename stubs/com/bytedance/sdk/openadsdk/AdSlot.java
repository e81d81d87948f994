// Stand-in for the ad SDK's AdSlot: the code id, wanted size, count and options of a load.
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class AdSlot {
    private String codeId;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;
    private int adCount = 1;
    private int orientation;
    private MediationAdSlot mediationAdSlot;

    private AdSlot() {
    }

    String getCodeId() {
        return codeId;
    }

    int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    boolean hasNoCodeId() {
        return TextUtils.isEmpty(codeId);
    }

    /** How many ads a load makes: the asked count, at least 1. */
    int count() {
        return Math.max(1, adCount);
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /** Width and height in px. */
        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgAcceptedWidth = width;
            slot.imgAcceptedHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot mediationAdSlot) {
            slot.mediationAdSlot = mediationAdSlot;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
