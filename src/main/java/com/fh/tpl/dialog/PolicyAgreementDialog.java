/*
 * Shows the privacy and user agreement prompt. One description line is built from string
 * resources, with two tappable segments that report through AgreementCallback, and two buttons
 * close the dialog and then report confirm or cancel. The callback is kept in its own field rather
 * than the base class's callback, so every action goes through agreementCallback. show() then
 * makes the dialog non-cancelable, transparent, centered and a fixed dp width.
 */
package com.fh.tpl.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fh.tpl.R;
import com.fh.tpl.constants.AppConstants;

public class PolicyAgreementDialog extends AbsDialog {

    /**
     * Adds the two link actions to the base confirm/cancel pair, so one object serves both the
     * buttons and the text links.
     */
    public interface AgreementCallback extends OnCallback {
        void onOpenAppPolicy();

        void onOpenUserPolicy();
    }

    /**
     * Set in the constructor, so it is in place before onCreate wires the spans and listeners on
     * the first show; it is not null-checked where it is used.
     */
    private AgreementCallback agreementCallback;

    public PolicyAgreementDialog(Context context, AgreementCallback agreementCallback) {
        super(context);
        this.agreementCallback = agreementCallback;
    }

    private TextView tvTitle;
    private TextView btnCancel;
    private TextView btnConfirm;
    private TextView tvDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_policy_agreement;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initData() {
        String appName = context.getResources().getString(R.string.app_name);
        // The start text is a format string filled with the app name before it is wrapped for
        // display.
        String msgStart = String.format(context.getResources().getString(R.string.common_policy_msg_start), appName);
        SpannableString ssMsgStart = new SpannableString(msgStart);
        SpannableString ssMsgPriv = new SpannableString(context.getString(R.string.common_policy_msg_priv));
        SpannableString ssMsgUser = new SpannableString(context.getString(R.string.common_policy_msg_user));
        SpannableString ssMsgEnd = new SpannableString(context.getResources().getString(R.string.common_policy_msg_end));
        SpannableString ssMsgDesc = new SpannableString(context.getString(R.string.common_policy_desc));

        // Each link span covers its whole segment, from 0 to its length; updateDrawState swaps the
        // default link look for the policy_daily_link colour with no underline.
        ssMsgUser.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PolicyAgreementDialog.this.agreementCallback.onOpenUserPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getColor(R.color.policy_daily_link));
                ds.setUnderlineText(false);
            }
        }, 0, ssMsgUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssMsgPriv.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PolicyAgreementDialog.this.agreementCallback.onOpenAppPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getColor(R.color.policy_daily_link));
                ds.setUnderlineText(false);
            }
        }, 0, ssMsgPriv.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The text is assembled in this order: start text, privacy link, the literal 和, user link,
        // end text, then the description. append adds to whatever the view already holds, and each
        // segment keeps its own span.
        this.tvDesc.append(ssMsgStart);
        this.tvDesc.append(ssMsgPriv);
        this.tvDesc.append("和");
        this.tvDesc.append(ssMsgUser);
        this.tvDesc.append(ssMsgEnd);
        this.tvDesc.append(ssMsgDesc);

        // 使涉及的文本，可以点击发生跳转事件
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        // The dialog is dismissed before the callback runs, so a callback that opens another
        // screen or dialog does so with this one already closed.
        this.btnConfirm.setOnClickListener(view -> {
            dismiss();
            this.agreementCallback.onConfirm();

        });
        this.btnCancel.setOnClickListener(view -> {
            dismiss();
            this.agreementCallback.onCancel();
        });
    }

    @Override
    public void show() {
        // setCancelable(false) also stops the back key from closing the dialog, so within the
        // dialog only the two buttons can dismiss it.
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
        // Height follows the content, and width is AppConstants.dialogWidth converted from dp by
        // dp2px; for example, a value of 300 at density 2.0 gives 600 px.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = this.dp2px(AppConstants.dialogWidth);

        window.setAttributes(lp);

    }

}
