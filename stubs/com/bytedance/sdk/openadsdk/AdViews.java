// Stand-in for the ad SDK's ad views: the plain view an ad shows, its tagged controls and the dislike flow.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Controls are child TextViews found by tag, e.g. {@code view.findViewWithTag("tt_skip").performClick()}.
 */
final class AdViews {
    static final String TAG_SKIP = "tt_skip";
    static final String TAG_CLOSE = "tt_close";
    static final String TAG_DISLIKE = "tt_dislike";
    /** The SDK's interaction type "landing page": a tap opens the advertiser's page. */
    static final int INTERACTION_LANDING_PAGE = 3;

    private AdViews() {
    }

    /** A frame with the title in its middle; a size of 0 px means match the parent's width / wrap the height. */
    static FrameLayout adView(Context context, String title, int widthPx, int heightPx) {
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(
                widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx > 0 ? heightPx : ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        root.addView(text, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    static TextView control(FrameLayout parent, String text, String tag, int gravity, View.OnClickListener click) {
        TextView control = new TextView(parent.getContext());
        control.setText(text);
        control.setTag(tag);
        control.setOnClickListener(click);
        parent.addView(control, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return control;
    }

    /** The SDK's own dislike: it shows its reasons and the user picks the first one. */
    static void dislike(TTAdDislike.DislikeInteractionCallback callback, String source) {
        callback.onShow();
        callback.onSelected(0, DislikeInfo.forSource(source).getFilterWords().get(0).getName(), false);
    }

    static float px2dp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
