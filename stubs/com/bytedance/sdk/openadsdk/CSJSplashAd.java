// Stand-in for the ad SDK's CSJSplashAd: a plain splash view that closes on skip (1), countdown end (2) or tap (3).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Attaching the splash view to a window reports onSplashAdShow and starts a 3 s countdown that
 * closes with 2. The child tagged "tt_skip" ("跳过") closes with 1; a tap on the view reports a
 * click and closes with 3. The ad closes once.
 */
public class CSJSplashAd {
    static final long COUNTDOWN_MS = 3000;
    private static final int CLOSE_SKIP = 1;
    private static final int CLOSE_COUNTDOWN = 2;
    private static final int CLOSE_TAP = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout view;
    private SplashAdListener listener;
    private boolean shown;
    private boolean closed;

    CSJSplashAd(Context context, AdSlot slot) {
        view = AdViews.adView(context, "Splash ad " + slot.getCodeId(),
                slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight());
        view.setOnClickListener(v -> {
            if (listener != null && !closed) {
                listener.onSplashAdClick(this);
            }
            close(CLOSE_TAP);
        });
        AdViews.control(view, "跳过", AdViews.TAG_SKIP, Gravity.TOP | Gravity.END, v -> close(CLOSE_SKIP));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Posted: the loader sets the listener right after adding the view.
                handler.post(CSJSplashAd.this::show);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return AdViews.INTERACTION_LANDING_PAGE;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    private void show() {
        if (shown || closed) {
            return;
        }
        shown = true;
        if (listener != null) {
            listener.onSplashAdShow(this);
        }
        handler.postDelayed(() -> close(CLOSE_COUNTDOWN), COUNTDOWN_MS);
    }

    private void close(int closeType) {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onSplashAdClose(this, closeType);
        }
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
