/*
 * Places a label reading "AD-" plus the value of FhLibConfig.getTimeStampNo() on top of an ad
 * container. checkAndAddPartView asks AdTextLocatorUtil to search the activity for a TextView
 * whose text is exactly "广告", then branches on the callback. If a match is found, addCustomView
 * builds a TextView and positions it next to the match with margins. If no match is found,
 * addDefaultCustomView inflates a fixed layout into the container's bottom-end corner. The one
 * instance comes from a holder class and keeps no state, so repeated calls simply add more views.
 */
package com.fh.library.advert.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fh.library.R;
import com.fh.library.config.FhLibConfig;
import com.fh.library.tools.log.Lg;

public class AdTextLoader {

    private static final String TAG = "AdTextLoader";

    /**
     * The JVM initializes a nested class only on first use, so the instance is created lazily on
     * the first getInstance call and only once, with no explicit locking.
     */
    private static class InstanceHolder {
        private static final AdTextLoader instance = new AdTextLoader();
    }

    public static AdTextLoader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 检查并添加广告文字视图
     *
     * @param activity    用于查找目标 TextView 的 Activity
     * @param contentView 用于添加广告视图的容器
     */
    public void checkAndAddPartView(final Activity activity, final ViewGroup contentView) {
        // Either callback can run at once on the calling thread (null activity or missing content
        // view) or about 500ms later from a post on the content view, so contentView must still be
        // usable at that point.
        AdTextLocatorUtil.findTargetInfo(activity, new AdTextLocatorUtil.OnFindResultCallback() {
            @Override
            public void onFound(AdTextLocatorUtil.ResultEntity info) {
                // 找到了，根据信息添加广告视图
                Log.d("TestAdTextview", "sourceType=" + info.sourceType
                        + ", left=" + info.left + ", top=" + info.top + ", width=" + info.width + ", height=" + info.height
                        + ", textColor=" + info.textColorHex + ", textSizePx=" + info.textSizePx + ", bgColor=" + info.backgroundColorHex);

                // 添加自定义广告视图
                addCustomView(activity, contentView, info);

            }

            @Override
            public void onNotFound() {
                // 没有找到，说明没有广告文字视图
                Log.d("TestAdTextview", "没有找到 text=广告 的 TextView");

                // 添加默认的自定义视图
                addDefaultCustomView(activity, contentView);
            }
        });
    }

    /**
     * 广告文字视图
     */
    private void addCustomView(final Activity activity, final ViewGroup contentView, AdTextLocatorUtil.ResultEntity info) {
        // 参数校验
        if (info == null) {
            // A null result gets the same default overlay as "not found".
            addDefaultCustomView(activity, contentView);
            return;
        }

        // 创建布局参数，宽高都包裹内容
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // 1. 计算状态栏高度
        int statusBarHeight = getStatusBarHeight(activity.getApplicationContext());
        Lg.d(TAG, "addCustomView() statusBarHeight = " + statusBarHeight);

        // Text size copies the target's pixel size; a value of exactly 0 falls back to 28px.
        final TextView textView = new TextView(activity);

        // 2. 字体大小和颜色
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, info.textSizePx == 0f ? 28 : info.textSizePx);

        String textColorHex = info.textColorHex;
        // An empty or null hex falls back to a fixed ARGB colour; Color.parseColor accepts the
        // "#AARRGGBB" form that the locator produces.
        if (TextUtils.isEmpty(textColorHex)) {
            textColorHex = "#FFF3F2F2";
        }
        textView.setTextColor(Color.parseColor(textColorHex));
        textView.setText("AD-" + FhLibConfig.getTimeStampNo()); // 展示文字

        // 4. 计算水平 padding（文字左右间距）
        textView.setPadding(0, 0, 20, 0);

        // 5. 文字居中
        textView.setGravity(Gravity.CENTER);

        /**
         * 6. 多候选位置（解决边界问题）
         * 候选点顺序：
         * 1. 文本最右边
         * 2. 文本最左边
         * 3. 文本最下边
         * 4. 文本最上边
         * 取第一个完全位于屏幕内的候选点；都不满足时，将候选点 1 限制在屏幕范围内
         */
        int left = 0, top = 0;
        boolean locationFound = false;
        // The width is measured from the label text plus its padding, so the right padding of 20px
        // set above must already be applied. The height is not measured: it reuses the target's
        // height.
        int labelWidth = (int) textView.getPaint().measureText(textView.getText().toString()) + textView.getPaddingLeft() + textView.getPaddingRight();
        int labelHeight = info.height;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int resultLeft = info.left;
        // The locator reports screen coordinates from getLocationOnScreen, while the label is
        // placed by margins inside contentView. Subtracting the status bar height treats
        // contentView as starting just below the status bar; when the status bar dimen is missing,
        // no offset is applied.
        int resultTop = info.top - statusBarHeight;
        int resultBottom = info.bottom - statusBarHeight;
        int resultRight = info.right;
        // Example on a 1080x1920 screen with a 150px-wide, 40px-high label and a target spanning x
        // 950–1000 and y 300–340: candidate 1 ends at x 1150, past 1080, so it fails. Candidate 2
        // sits at x 800, y 300, fits, and is used.
        int[][] candidates = {
                {resultRight, resultTop},                          // 候选1：文本最右边
                {resultLeft - labelWidth, resultTop},              // 候选2：文本最左边
                {resultLeft, resultBottom},                        // 候选3：文本最下边
                {resultLeft, resultTop - labelHeight}              // 候选4：文本最上边
        };
        for (int[] point : candidates) {
            left = point[0];
            top = point[1];
            // 6.1 如果左边 大于0 ，并且上边大于 0
            // 且 右边 小于 （屏幕宽度-文本宽度）
            // 且 底部 小于 （屏幕高度-文本高度）
            if (left >= 0 && top >= 0
                    && (left + labelWidth) <= screenWidth
                    && (top + labelHeight) <= screenHeight) {
                locationFound = true;
                break;
            }
        }

        int finalLeft, finalTop;
        if (locationFound) {
            // 7. 使用找到的位置
            finalLeft = left;
            finalTop = top;
        } else {
            // 8. 兜底方案（将候选点 1 限制在屏幕范围内）
            finalLeft = Math.max(0, Math.min(candidates[0][0], screenWidth - labelWidth));
            finalTop = Math.max(0, Math.min(candidates[0][1], screenHeight - labelHeight));
        }
        Lg.d(TAG, "addCustomView() selectedLeft = " + finalLeft + "; selectedTop = " + finalTop);

        // 9. 设置最终位置
        params.height = info.height;
        // Margins take effect only if contentView honours FrameLayout-style margin params; the
        // height set above matches the target, so centre gravity lines the text up with it
        // vertically.
        params.topMargin = finalTop;
        params.leftMargin = finalLeft;

        // 最终：设置背景色
        if (info.sourceType == AdTextLocatorUtil.SourceType.PARENT_VIEW) {
            // A background is painted only when the bounds came from the parent container; a label
            // beside a lone TextView stays transparent.
            String bgColorHex = info.backgroundColorHex;
            if (TextUtils.isEmpty(bgColorHex)) {
                bgColorHex = "#33161823";
            }
            textView.setBackgroundColor(Color.parseColor(bgColorHex));
        }

        // 最终：添加视图到父容器
        contentView.addView(textView, params);
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight(Context context) {
        // Looks up the platform's status bar dimension by name; if it is not found the id is 0 and
        // the method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 默认的自定义视图
     */
    private void addDefaultCustomView(Activity activity, ViewGroup contentView) {
        // 加载自定义布局
        View overlayView = LayoutInflater.from(activity).inflate(R.layout.tt_insert_custom_overlay, contentView, false);
        ((TextView) overlayView.findViewById(R.id.tv_ad_id)).setText("AD-" + FhLibConfig.getTimeStampNo());
        // 设置 tag，便于后续查找
        overlayView.setTag("insert_custom_overlay");

        // 创建布局参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // The inflated view was created with attachToRoot false, so addView here attaches it once
        // with these params. It is pinned to the bottom-end corner with a 2dp inset via
        // UIUtils.dp2px, and its tag lets other code find it with findViewWithTag.
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.rightMargin = UIUtils.dp2px(activity, 2);
        params.bottomMargin = UIUtils.dp2px(activity, 2);

        // 添加视图到 contentView
        contentView.addView(overlayView, params);
    }

}
