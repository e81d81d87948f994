/*
 * Binds the views of the dialog_policy_refuse layout to typed fields, using the same four view IDs
 * as the agreement dialog binding. Either inflate overload inflates that layout and passes the
 * result to bind. bind finds the cancel and confirm TextViews plus the title and description
 * TextViews and throws if one is missing, and getRoot exposes the LinearLayout root.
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
 * {@link ViewBinding} implementation for R.layout.dialog_policy_refuse.
 */
public final class DialogPolicyRefuseBinding implements ViewBinding {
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

    private DialogPolicyRefuseBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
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
    public static DialogPolicyRefuseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPolicyRefuseBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflating with false and then calling addView keeps root pointing at the new layout
        // rather than at parent, which is what bind needs.
        View root = inflater.inflate(R.layout.dialog_policy_refuse, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPolicyRefuseBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is updated before every lookup so the code after the block can report which view was
        // missing; the first missing ID in the order btn_cancel, btn_confirm, tv_desc, tv_title
        // stops the search.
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

            // This is reached only when all four lookups succeed, and the root must be a
            // LinearLayout for this cast.
            return new DialogPolicyRefuseBinding((LinearLayout) rootView, btnCancel, btnConfirm,
                    tvDesc, tvTitle);
        }
        // For example, a layout without btn_confirm breaks out with id equal to R.id.btn_confirm,
        // and the NullPointerException message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
