// Stand-in for the ad SDK's TTAdNative: loads ads made from the slot and answers on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every load answers through its listener on the main looper. An empty or null code id gives the
 * listener's error (40006, "code id empty"); otherwise the ads are made from the slot: as many as
 * setAdCount asks (at least 1), sized by setImageAcceptedSize, titled with the code id.
 * Feed ads are express (template) ads unless the code id contains "self": then they are
 * self-rendered (getMediationManager().isExpress() is false).
 */
public class TTAdNative {
    static final int ERROR_CODE_ID_EMPTY = 40006;
    static final String MSG_CODE_ID_EMPTY = "code id empty";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /** The ad is made at once, so the timeout is never reached. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        main.post(() -> {
            if (slot.hasNoCodeId()) {
                listener.onSplashLoadFail(new CSJAdError(ERROR_CODE_ID_EMPTY, MSG_CODE_ID_EMPTY));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, slot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        main.post(() -> {
            if (slot.hasNoCodeId()) {
                listener.onError(ERROR_CODE_ID_EMPTY, MSG_CODE_ID_EMPTY);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 1; i <= slot.count(); i++) {
                ads.add(new TTNativeExpressAd(context, slot, i));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        main.post(() -> {
            if (slot.hasNoCodeId()) {
                listener.onError(ERROR_CODE_ID_EMPTY, MSG_CODE_ID_EMPTY);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        main.post(() -> {
            if (slot.hasNoCodeId()) {
                listener.onError(ERROR_CODE_ID_EMPTY, MSG_CODE_ID_EMPTY);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        main.post(() -> {
            if (slot.hasNoCodeId()) {
                listener.onError(ERROR_CODE_ID_EMPTY, MSG_CODE_ID_EMPTY);
                return;
            }
            boolean express = !slot.getCodeId().contains("self");
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 1; i <= slot.count(); i++) {
                ads.add(new FeedAd(context, slot, i, express));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
