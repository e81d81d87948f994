/*
 * Binds an image banner item by loading the item's URL with Glide into the layout's ImageView,
 * showing default_image while loading and when the load fails.
 */
package com.fh.xbanner.holder;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fh.library.R;
import com.fh.xbanner.callback.AdvertRemoveCallback;
import com.fh.xbanner.entity.AdvertInfo;

public class ImageViewHolder implements ViewHolder {
    @Override
    public int getLayoutId() {
        return R.layout.tt_xbanner_item;
    }

    @Override
    public void onBind(View v, AdvertInfo data, AdvertRemoveCallback callback) {
        ImageView iv = v.findViewById(R.id.iv);
        data.getXBannerInfo();

        Glide.with(v.getContext()).load(data.getXBannerUrl())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .into(iv);
    }
}
