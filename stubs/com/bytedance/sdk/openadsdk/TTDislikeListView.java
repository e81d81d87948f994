// Stand-in for the ad SDK's TTDislikeListView: the list of dislike reasons in a custom dislike layout.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TTDislikeListView extends ListView {
    public TTDislikeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
