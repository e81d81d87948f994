/*
 * A second confirm/cancel dialog on its own layout, with no text set in code. Each button closes
 * the dialog and then reports through the OnCallback stored in the base class's callback field.
 * show() applies the same non-cancelable, transparent, centered, fixed-width window setup as the
 * agreement dialog.
 */
package com.fh.tpl.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fh.tpl.R;
import com.fh.tpl.constants.AppConstants;

public class PolicyRefuseDialog extends AbsDialog {

    public PolicyRefuseDialog(Context context, OnCallback callback) {
        super(context);
        this.callback = callback;
    }

    private TextView btnCancel;
    private TextView btnConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_policy_refuse;
    }

    @Override
    protected void initView() {
        btnConfirm = this.findViewById(R.id.btn_confirm);
        btnCancel = this.findViewById(R.id.btn_cancel);
    }

    /**
     * Left empty because this dialog sets no text or data in code.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // callback is not null-checked here, so a null passed to the constructor fails only when a
        // button is tapped.
        this.btnConfirm.setOnClickListener(view -> {
            dismiss();
            this.callback.onConfirm();

        });
        this.btnCancel.setOnClickListener(view -> {
            dismiss();
            this.callback.onCancel();
        });
    }

    @Override
    public void show() {
        // Back-key cancel and outside-touch cancel are both turned off, so only the two buttons
        // close it from within the dialog.
        super.show();

        // 不可点击外部或取消按钮
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        Window window = getWindow();

        // 设置为透明
        window.setBackgroundDrawable(new ColorDrawable(0));
        // 设置进出动画
        window.setWindowAnimations(R.style.DialogAnimation);

        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置居中显示
        window.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = this.dp2px(AppConstants.dialogWidth);

        window.setAttributes(lp);

    }

}
