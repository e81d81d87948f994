// Stand-in for the ad SDK's full-screen video player: an overlay on the activity that "plays" for 5 s.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * show(activity) adds a full-screen view to the activity's android.R.id.content and reports show;
 * after PLAY_MS the video completes. A tap on the view is a bar click. The child tagged "tt_skip"
 * ("跳过", until completion) skips and closes; the child tagged "tt_close" ("关闭") closes, which
 * removes the view. An ad is shown and closed once.
 */
final class VideoScreen {
    static final long PLAY_MS = 5000;

    interface Events {
        void onShow();

        void onBarClick();

        void onComplete();

        void onSkip();

        void onClose();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String title;
    private final Events events;
    private FrameLayout view;
    private boolean complete;
    private boolean closed;

    VideoScreen(String title, Events events) {
        this.title = title;
        this.events = events;
    }

    void show(Activity activity) {
        if (view != null) {
            return;
        }
        view = AdViews.adView(activity, title, 0, 0);
        view.setOnClickListener(v -> events.onBarClick());
        final TextView skip = AdViews.control(view, "跳过", AdViews.TAG_SKIP, Gravity.TOP | Gravity.END, v -> {
            events.onSkip();
            close();
        });
        AdViews.control(view, "关闭", AdViews.TAG_CLOSE, Gravity.TOP | Gravity.START, v -> close());
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(events::onShow);
        handler.postDelayed(() -> {
            complete = true;
            skip.setVisibility(View.GONE);
            events.onComplete();
        }, PLAY_MS);
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacksAndMessages(null);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        events.onClose();
    }
}
