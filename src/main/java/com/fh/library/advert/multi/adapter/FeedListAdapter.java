/*
 * Shows a list of MultiFeedProxy entries in a RecyclerView, mixing rows supplied by a subclass
 * with ad rows. getItemViewType maps each entry's image mode to a row type. onCreateViewHolder
 * inflates the shared ad layout for any ad type and the subclass layout otherwise.
 * onBindViewHolder either calls the subclass binder or passes the row's FrameLayout to the proxy,
 * which renders the ad into it. Video rows are stretched across all columns in grid and staggered
 * layouts. The list is held by reference, so the adapter must be notified after it changes.
 */
package com.fh.library.advert.multi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.fh.library.R;
import com.fh.library.advert.multi.MultiFeedProxy;

import java.util.List;

public abstract class FeedListAdapter extends RecyclerView.Adapter{

    /**
     * The only public type; returned for entries without a wrapped ad, for unmapped image modes,
     * and for an empty or null list.
     */
    public static final int ITEM_VIEW_TYPE_NORMAL = 0;

    private static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;

    private static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;

    private static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;

    private static final int ITEM_VIEW_TYPE_VIDEO = 4;

    private static final int ITEM_VIEW_TYPE_VERTICAL_IMG = 5;

    private static final int ITEM_VIEW_TYPE_VIDEO_VERTICAL = 6;

    /**
     * Layout inflated for each non-ad row; bindNormalHolder then fills it for the given position.
     */
    public abstract int getItemLayout();
    protected abstract void bindNormalHolder(NormalViewHolder holder, int position);

    /**
     * Entries whose wrapped ad is null become normal rows, so one list carries both content and
     * ads.
     */
    private List<MultiFeedProxy> mData;

    private Context mContext;

    private int mSpaceDevider = 6;

    public FeedListAdapter(List<MultiFeedProxy> mData, Context context) {
        this.mData = mData;
        this.mContext = context;
    }

    public void setSpaceDevider(int spaceDevider) {
        this.mSpaceDevider = spaceDevider;
    }

    public FeedListAdapter(int spaceDevider, List<MultiFeedProxy> mData, Context context) {
        this.mSpaceDevider = spaceDevider;
        this.mData = mData;
        this.mContext = context;
    }

    /**
     * A null list counts as zero rows rather than throwing.
     */
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The size check covers only the null or empty case; the position must still be in range.
        // As traced below, modes 15 and 166 both give type 6, mode 5 gives the video type 4, and
        // mode 1 falls through to normal.
        if (mData != null && mData.size() != 0) {
            TTFeedAd ttFeedAd = mData.get(position).getMttFeedAd();
            if (ttFeedAd == null) {
                return ITEM_VIEW_TYPE_NORMAL;
            }
            // 按广告图片模式映射条目类型
            if (ttFeedAd.getImageMode() == 2) {
                return ITEM_VIEW_TYPE_SMALL_PIC_AD;
            } else if (ttFeedAd.getImageMode() == 3) {
                return ITEM_VIEW_TYPE_LARGE_PIC_AD;
            } else if (ttFeedAd.getImageMode() == 4) {
                return ITEM_VIEW_TYPE_GROUP_PIC_AD;
            } else if (ttFeedAd.getImageMode() == 5) {
                return ITEM_VIEW_TYPE_VIDEO;
            } else if (ttFeedAd.getImageMode() == 16){
                return ITEM_VIEW_TYPE_VERTICAL_IMG;
            } else if (ttFeedAd.getImageMode() == 15 || ttFeedAd.getImageMode() == 166){
                return ITEM_VIEW_TYPE_VIDEO_VERTICAL;
            }
            return ITEM_VIEW_TYPE_NORMAL;
        }
        return ITEM_VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // All six ad types share one layout; among them, only the video type is treated
        // differently, and only in span sizing.
        switch (viewType) {
            case ITEM_VIEW_TYPE_VIDEO:
            case ITEM_VIEW_TYPE_VERTICAL_IMG:
            case ITEM_VIEW_TYPE_VIDEO_VERTICAL :
            case ITEM_VIEW_TYPE_GROUP_PIC_AD:
            case ITEM_VIEW_TYPE_SMALL_PIC_AD:
            case ITEM_VIEW_TYPE_LARGE_PIC_AD:
                return new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tt_feed_list_ad_item_view, parent, false));
        }

        // Unknown view types also fall through to the subclass layout.
        return new NormalViewHolder(LayoutInflater.from(mContext).inflate(getItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            bindNormalHolder((NormalViewHolder) holder, position);
        } else if (holder instanceof AdViewHolder) {
            // Ad rows receive the whole proxy rather than the position, since rendering needs only
            // the ad and its position id.
            bindAdHolder((AdViewHolder) holder, mData.get(position));
        }
    }

    /**
     * 将广告渲染到条目的容器中
     */
    protected void bindAdHolder(AdViewHolder holder, MultiFeedProxy mttFeedAd) {
        // If the layout lacks feed_list_ad_fl, findViewById gave null and the row stays empty;
        // otherwise the ad appears only after the proxy's asynchronous render succeeds.
        if (holder.adView != null) {
            mttFeedAd.setAdView(holder.adView);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager gets a span lookup, and only one already set when the adapter
        // is attached.
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = ((GridLayoutManager) layoutManager);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // With a span count of 3, a video row takes 3 spans and fills its line, while
                    // every other row takes 1.
                    if (getItemViewType(i) == ITEM_VIEW_TYPE_VIDEO) {
                        return manager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Staggered grids have no span lookup, so full width is set on each video item's layout
        // params when it is attached.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (getItemViewType(holder.getLayoutPosition()) == ITEM_VIEW_TYPE_VIDEO) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public NormalViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class AdViewHolder extends RecyclerView.ViewHolder{
        FrameLayout adView;

        public AdViewHolder(View itemView) {
            super(itemView);
            // feed_list_ad_fl must be a FrameLayout in tt_feed_list_ad_item_view.
            adView = itemView.findViewById(R.id.feed_list_ad_fl);
        }
    }
}
