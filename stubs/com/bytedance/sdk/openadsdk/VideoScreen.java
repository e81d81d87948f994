// Stand-in for the ad SDK's full-screen video player: it plays in the SDK's own page for 5 s.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.byazt.qhj.Stub_Standard_Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * show(activity) starts the SDK's page (com.byazt.qhj.Stub_Standard_Activity), which calls
 * playIn(page): the video view with the SDK's "广告" text becomes the page's content and show is
 * reported; after PLAY_MS the video completes. A tap on the view is a bar click. The child tagged
 * "tt_skip" ("跳过", until completion) skips and closes; the child tagged "tt_close" ("关闭")
 * closes, which finishes the page. An ad is shown and closed once.
 */
public final class VideoScreen {
    static final long PLAY_MS = 5000;
    private static final String EXTRA_VIDEO = "tt_video";
    private static final Map<Integer, VideoScreen> waiting = new HashMap<>();
    private static int lastId;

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
    private Activity page;
    private boolean shown;
    private boolean closed;

    VideoScreen(String title, Events events) {
        this.title = title;
        this.events = events;
    }

    void show(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        waiting.put(++lastId, this);
        activity.startActivity(new Intent(activity, Stub_Standard_Activity.class).putExtra(EXTRA_VIDEO, lastId));
    }

    /** Lays the video that started the page into it; false when no video waits for it. */
    public static boolean playIn(Activity page) {
        VideoScreen screen = waiting.remove(page.getIntent().getIntExtra(EXTRA_VIDEO, 0));
        if (screen == null) {
            return false;
        }
        screen.page = page;
        FrameLayout view = AdViews.adView(page, screen.title, 0, 0);
        view.setOnClickListener(v -> screen.events.onBarClick());
        final TextView skip = AdViews.control(view, "跳过", AdViews.TAG_SKIP, Gravity.TOP | Gravity.END, v -> {
            screen.events.onSkip();
            screen.close();
        });
        AdViews.control(view, "关闭", AdViews.TAG_CLOSE, Gravity.TOP | Gravity.START, v -> screen.close());
        TextView adText = new TextView(page);
        adText.setText("广告");
        view.addView(adText, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        page.setContentView(view);
        screen.handler.post(screen.events::onShow);
        screen.handler.postDelayed(() -> {
            skip.setVisibility(View.GONE);
            screen.events.onComplete();
        }, PLAY_MS);
        return true;
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacksAndMessages(null);
        page.finish();
        events.onClose();
    }
}
