// Stand-in for the ad SDK's TTNativeExpressAd: a banner with a plain view that reports render, show, click and dislike.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Attaching the view to a window reports onRenderSuccess then onAdShow (once); a tap reports
 * onAdClicked; the child tagged "tt_dislike" ("×") runs the dislike callback: onShow, then
 * onSelected(0, first reason, false).
 */
public class TTNativeExpressAd {
    private static final String TAG = "TTNativeExpressAd";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout view;
    private final String source;
    private final int widthPx;
    private final int heightPx;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean shown;

    TTNativeExpressAd(Context context, AdSlot slot, int index) {
        source = slot.getCodeId();
        widthPx = slot.getImgAcceptedWidth();
        heightPx = slot.getImgAcceptedHeight();
        view = AdViews.adView(context, "Banner ad " + source + " #" + index, widthPx, heightPx);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, AdViews.INTERACTION_LANDING_PAGE);
            }
        });
        AdViews.control(view, "×", AdViews.TAG_DISLIKE, Gravity.TOP | Gravity.END, v -> {
            if (dislikeCallback != null) {
                AdViews.dislike(dislikeCallback, source);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(TTNativeExpressAd.this::show);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /** No server here: the event is only logged. */
    public void uploadDislikeEvent(String event) {
        Log.d(TAG, "dislike event " + event + " for " + source);
    }

    /** Drops pending reports and the listener and dislike callback. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        dislikeCallback = null;
    }

    private void show() {
        if (shown || listener == null) {
            return;
        }
        shown = true;
        Context context = view.getContext();
        listener.onRenderSuccess(view, AdViews.px2dp(context, widthPx), AdViews.px2dp(context, heightPx));
        listener.onAdShow(view, AdViews.INTERACTION_LANDING_PAGE);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
