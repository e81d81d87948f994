/*
 * Binds the page_splash layout to typed fields: the adv_container FrameLayout and the
 * app_place_holder ImageView under a RelativeLayout root. inflate creates the view tree and passes
 * it to bind, which resolves both views by ID and throws if either is missing.
 */
package com.fh.tpl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fh.tpl.R;

/**
 * {@link ViewBinding} implementation for R.layout.page_splash.
 */
public final class PageSplashBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout advContainer;

    @NonNull
    public final ImageView appPlaceHolder;

    private PageSplashBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout advContainer,
                              @NonNull ImageView appPlaceHolder) {
        this.rootView = rootView;
        this.advContainer = advContainer;
        this.appPlaceHolder = appPlaceHolder;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageSplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PageSplashBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflating, so root is always the splash layout,
        // never the parent, when it is passed to bind.
        View root = inflater.inflate(R.layout.page_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PageSplashBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups go adv_container then app_place_holder; id keeps the ID being searched, so a
        // break leaves it naming the missing view.
        missingId: {
            id = R.id.adv_container;
            FrameLayout advContainer = ViewBindings.findChildViewById(rootView, id);
            if (advContainer == null) {
                break missingId;
            }

            id = R.id.app_place_holder;
            ImageView appPlaceHolder = ViewBindings.findChildViewById(rootView, id);
            if (appPlaceHolder == null) {
                break missingId;
            }

            // This needs the layout root to be a RelativeLayout, matching the getRoot return type.
            return new PageSplashBinding((RelativeLayout) rootView, advContainer, appPlaceHolder);
        }
        // getResourceName turns the integer ID into its package:type/name form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
