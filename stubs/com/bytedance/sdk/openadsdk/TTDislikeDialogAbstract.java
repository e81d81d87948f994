// Stand-in for the ad SDK's TTDislikeDialogAbstract: a custom dislike dialog whose content is the subclass's layout.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

public abstract class TTDislikeDialogAbstract extends Dialog {

    public TTDislikeDialogAbstract(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setContentView(getLayoutId());
        } else {
            setContentView(getLayoutInflater().inflate(getLayoutId(), null), params);
        }
    }

    public abstract int getLayoutId();

    /** Ids of the TTDislikeListViews in the layout. */
    public abstract int[] getTTDislikeListViewIds();

    /** Layout params of the content, or null for the layout's own. */
    public abstract ViewGroup.LayoutParams getLayoutParams();
}
