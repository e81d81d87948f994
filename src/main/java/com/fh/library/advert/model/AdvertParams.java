/*
 * Immutable set of inputs for one advert load, made through the nested Builder. Every field is
 * final and copied from the builder in the private constructor, so a built object cannot be
 * changed afterwards.
 */
package com.fh.library.advert.model;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.fh.library.tools.net.model.AdvertModel;

/**
 * 广告加载参数：上下文、窗口、容器、个数以及广告配置
 */
public class AdvertParams {
    private final Context context;
    private final Activity activity;
    private final ViewGroup container;
    private final int count;
    private final AdvertModel advertModel;

    /**
     * Only the Builder can create instances.
     */
    private AdvertParams(Builder builder) {
        this.context = builder.context;
        this.activity = builder.activity;
        this.container = builder.container;
        this.count = builder.count;
        this.advertModel = builder.advertModel;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public int getCount() {
        return count;
    }

    public AdvertModel getAdvertModel() {
        return advertModel;
    }

    /**
     * Fields not set stay null, and count stays 0. build performs no checks, so a missing activity
     * or container reaches the loader as null.
     */
    public static class Builder {
        private Context context;
        private Activity activity;
        private ViewGroup container;
        private int count;
        private AdvertModel advertModel;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setAdvertModel(AdvertModel advertModel) {
            this.advertModel = advertModel;
            return this;
        }

        public AdvertParams build() {
            return new AdvertParams(this);
        }
    }
}
