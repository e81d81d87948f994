/*
 * Binds the views of the dialog_policy_agreement layout to typed fields. inflate builds the
 * layout's view tree and hands it to bind, which looks up the two button TextViews and the title
 * and description TextViews by ID and fails fast if any is absent. getRoot returns the
 * LinearLayout root for use as the dialog content.
 */
package com.fh.tpl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fh.tpl.R;

/**
 * {@link ViewBinding} implementation for R.layout.dialog_policy_agreement.
 */
public final class DialogPolicyAgreementBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvTitle;

    private DialogPolicyAgreementBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
                                         @NonNull TextView btnConfirm, @NonNull TextView tvDesc,
                                         @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPolicyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPolicyAgreementBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The view is always inflated with attachToParent false, so parent only supplies layout
        // params; attaching is done explicitly afterwards so that bind still receives the inflated
        // root itself rather than the parent.
        View root = inflater.inflate(R.layout.dialog_policy_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPolicyAgreementBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup stores its ID in id before searching, so when a break leaves this block, id
        // names the first view that was not found; lookups run in the order btn_cancel,
        // btn_confirm, tv_desc, tv_title.
        missingId: {
            id = R.id.btn_cancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type would
            // throw ClassCastException here.
            return new DialogPolicyAgreementBinding((LinearLayout) rootView, btnCancel, btnConfirm,
                    tvDesc, tvTitle);
        }
        // For example, if tv_desc is missing, id holds R.id.tv_desc and the message ends with that
        // ID's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
