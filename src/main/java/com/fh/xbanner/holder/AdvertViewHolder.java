/*
 * Binds an advert item in the banner. It stretches the advert container to the item's width, and
 * when the model's second advert parameter is "51" it asks the shared AdvertLoader to load a
 * banner into that container. When the load finishes or fails, the removal callback receives the
 * item so the caller can drop it. For any other parameter value nothing is loaded and the
 * container stays empty.
 */
package com.fh.xbanner.holder;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fh.library.R;
import com.fh.library.advert.callback.BaseLoadCallback;
import com.fh.library.advert.loader.AdvertLoader;
import com.fh.library.tools.net.model.AdvertModel;
import com.fh.xbanner.callback.AdvertRemoveCallback;
import com.fh.xbanner.entity.AdvertInfo;

public class AdvertViewHolder implements ViewHolder {
    private static final String TAG = "FhBanner";
    private Activity activity;
    /**
     * Reassigned on each onBind, so it refers to the container of the most recently bound item.
     */
    private FrameLayout advertContainer;

    public AdvertViewHolder(Activity act) {
        this.activity = act;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tt_xbanner_item_advert;
    }

    @Override
    public void onBind(View itemView, AdvertInfo data, AdvertRemoveCallback callback) {
        advertContainer = itemView.findViewById(R.id.advert_container);

        ViewGroup.LayoutParams itemParams = itemView.getLayoutParams();
        Log.d(TAG, "onBind() itemView.width = " + itemParams.width);


        // The cast requires the container's parent to be a LinearLayout; when no params exist yet,
        // full width, wrap content height, vertically centred params are made instead.
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) advertContainer.getLayoutParams();
        if (containerParams == null) {
            containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            containerParams.gravity = Gravity.CENTER_VERTICAL;
        }
        Log.d(TAG, "onBind() container.width = " + containerParams.width);
        // Copies the item's width as is, which may be a pixel size such as 1080 or a MATCH_PARENT
        // constant.
        containerParams.width = itemParams.width;
        Log.d(TAG, "onBind() container.width -update = " + containerParams.width);

        advertContainer.setLayoutParams(containerParams);

        AdvertModel advertModel = data.getXBannerInfo();
        // The comparison ignores case.
        if (advertModel.getAdvert_param_2().equalsIgnoreCase("51")) {
            AdvertLoader.get().loadBanner(activity, advertContainer, advertModel, new BaseLoadCallback() {
                @Override
                public void onFinish() {
                    if (callback != null){
                        callback.onRemove(data);
                    }
                }

                @Override
                public void onError(int type, String message) {
                    if (callback != null){
                        callback.onRemove(data);
                    }
                }
            });

        }
    }
}
