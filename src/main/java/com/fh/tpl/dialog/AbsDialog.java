/*
 * Base for the app's dialogs: subclasses give a layout id and fill in view lookup, data and
 * listener steps, which onCreate runs in that fixed order once the content view is set. Every
 * constructor stores the context, and the pixel helpers later read display metrics from it.
 */
package com.fh.tpl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.fh.tpl.R;

public abstract class AbsDialog extends Dialog {

    public interface OnCallback {
        void onCancel();

        void onConfirm();

    }

    public Context context;
    public OnCallback callback;

    /**
     * Uses the app's dialogTheme style; the other two constructors take an Activity with an
     * explicit theme or with cancel settings.
     */
    public AbsDialog(Context context) {
        super(context, R.style.dialogTheme);
        this.initDialog(context);
    }

    public AbsDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.initDialog(context);
    }

    public AbsDialog(Activity context, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, isCancelable, cancelListener);
        this.initDialog(context);
    }

    private void initDialog(Context context) {
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because initView looks up views in it and initListener
        // attaches to the views that initView found.
        setContentView(this.getLayoutId());
        this.initView();
        this.initData();
        this.initListener();
    }

    protected abstract void initView();

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Rounds half up for positive values: 10dp at density 1.5 gives 15 + 0.5, which truncates to
     * 15; 9dp gives 13.5 + 0.5 = 14.
     */
    protected int dp2px(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5F);
    }

    protected int getScreenWidth() {
        Resources resources = this.context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }
}
