/*
 * Shows a custom dislike dialog for an ad, listing the reasons carried by a DislikeInfo as plain
 * text rows. The constructor flattens the nested filter words into mList once, and the adapter
 * attached in onCreate reads that list. Tapping any row calls the optional OnDislikeItemClick
 * listener and then dismisses the dialog. The window is undimmed and transparent, so only the
 * layout's own content is drawn.
 */
package com.fh.library.advert.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTDislikeListView;
import com.fh.library.R;
import com.fh.library.tools.log.Lg;

import java.util.ArrayList;
import java.util.List;

public class AdvertDislikeDialog extends TTDislikeDialogAbstract {
    private static final String TAG = "AdvertDislikeDialog";

    /**
     * Flat list of leaf reasons built by initData; it is never null, because initData always
     * returns a list.
     */
    final List<FilterWord> mList;
    final DislikeInfo mDislikeInfo;
    private OnDislikeItemClick mOnDislikeItemClick;

    public AdvertDislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context, R.style.tt_FuncDialogStyle);
        mDislikeInfo = dislikeInfo;
        mList = initData(dislikeInfo.getFilterWords());
    }

    /**
     * Returns the dialog so the call can be chained onto the constructor; the click handler reads
     * the field when the user taps, so it must be set before then.
     */
    public AdvertDislikeDialog setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lg.d(TAG, "onCreate()");
        // Looked up by the same id that getTTDislikeListViewIds returns; if the layout lacks it,
        // no adapter or click handling is attached and the dialog shows no rows.
        TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);
        if (listView != null) {
            listView.setAdapter(new MyDislikeAdapter());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mOnDislikeItemClick != null) {
                        mOnDislikeItemClick.onItemClick();
                    }
                    AdvertDislikeDialog.this.dismiss();
                }
            });
        }
        // A dim amount of 0 leaves the screen behind undarkened, and the transparent background
        // removes the default window frame.
        getWindow().setDimAmount(0);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public int getLayoutId() {
        Lg.d(TAG, "getLayoutId()");
        return R.layout.tt_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        Lg.d(TAG, "getTTDislikeListViewIds()");
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        Lg.d(TAG, "getLayoutParams()");
        return null;
    }

    /**
     * 从 FilterWord 的 Options 中获取对应的二级选项（没有二级选项的 FilterWord 就是二级选项）
     *
     * @param oldList：从广告拿到的等级选项
     */
    private List<FilterWord> initData(List<FilterWord> oldList) {
        // Depth-first flattening: a word with second options is replaced by its options,
        // recursively, and other words are kept in order, so [A with options A1, A2; B] becomes
        // [A1, A2, B]; a null input gives an empty list.
        List<FilterWord> newList = new ArrayList<>();
        if (oldList != null) {
            for (FilterWord filterWord : oldList) {
                if (filterWord.hasSecondOptions()) {
                    //递归
                    newList.addAll(initData(filterWord.getOptions()));
                } else {
                    newList.add(filterWord);
                }
            }
        }
        return newList;
    }

    class MyDislikeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            FilterWord filterWord = (FilterWord) getItem(position);
            // A new TextView is built for every row and the recycled view is not reused;
            // setPadding takes pixels, so the padding is 40 px on each side.
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            return textView;
        }
    }

    /**
     * The callback carries no position, so a listener learns only that some reason was picked.
     */
    public interface OnDislikeItemClick {
        void onItemClick();
    }

}
