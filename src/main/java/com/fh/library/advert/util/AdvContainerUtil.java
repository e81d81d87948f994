/*
 * Helpers for sizing ad containers. isNeedContainer returns true for four advert type codes. The
 * two width methods estimate the usable inner width of a container from its declared LayoutParams
 * rather than its measured size, so they can run before layout once setLayoutParams has been
 * called. Both share one branch structure: a fixed width minus padding; for match_parent, the full
 * screen width minus padding and horizontal margins for four known LayoutParams types; otherwise
 * 0. They differ in units and in the case where the container has no LayoutParams.
 */
package com.fh.library.advert.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fh.library.tools.log.Lg;

public class AdvContainerUtil {

    private static final String TAG = "AdvContainerUtil";

    /**
     * True only for "51", "1", "41" and "0"; ignoring case changes nothing for digit strings.
     */
    public static boolean isNeedContainer(String advertType){
        if (advertType.equalsIgnoreCase("51") || advertType.equalsIgnoreCase("1") || advertType.equalsIgnoreCase("41") || advertType.equalsIgnoreCase("0")){
            return true;
        }
        return false;
    }

    /**
     * 获取容器的宽度 -- Dp单位
     * container -- 容器 --有可能是 FrameLayout/LinearLayout/RelativeLayout/ConstraintLayout，
     * 使用时需要传递 该容器 使用 setLayoutParams() 设置LayoutParams之后
     */
    public static float getContainerWidthDp(final Context context, final ViewGroup container) {
        // With null LayoutParams the result is the full screen width in dp, with padding and
        // margins ignored.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        int paddingLeft = container.getPaddingLeft();
        int paddingRight = container.getPaddingRight();
        float containerWidth;
        if (layoutParams != null) {
            int width = layoutParams.width;
            float screenWidthDp;
            int marginWidthDp;
            Lg.d(TAG, "getContainerWidthDp() -1-, width = " + width);
            // Positive means a fixed pixel width. Example at density 2: width 600px with padding
            // 20+20 gives px2dp(560), about 280dp. A width of -1 (MATCH_PARENT) uses the screen
            // width; -2 (WRAP_CONTENT) and 0 give 0.
            if (width > 0) {
                // 父容器设置了固定的宽度
                containerWidth = UIUtils.px2dp(context, width - paddingLeft - paddingRight);
            } else if (width == -1) {
                // 父容器设置了 match_parent
                screenWidthDp = UIUtils.getScreenWidthDp(context);
                Lg.d(TAG, "getContainerWidthDp() -2-, screenWidthDp = " + screenWidthDp);
                // Screen width stands in for the parent's width, so this is exact only when the
                // parent spans the whole screen. Example: a 360dp screen with 32px of padding plus
                // margins at density 2 gives 360 − 16 = 344dp. The deduction passes through
                // px2dp's int result, so fractions of a dp are lost.
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
                    marginWidthDp = UIUtils.px2dp(context, paddingLeft + paddingRight + linearParams.leftMargin + linearParams.rightMargin);
                    containerWidth = screenWidthDp - marginWidthDp;
                } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) layoutParams;
                    marginWidthDp = UIUtils.px2dp(context, paddingLeft + paddingRight + frameParams.leftMargin + frameParams.rightMargin);
                    containerWidth = screenWidthDp - marginWidthDp;
                } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                    marginWidthDp = UIUtils.px2dp(context, paddingLeft + paddingRight + relativeParams.leftMargin + relativeParams.rightMargin);
                    containerWidth = screenWidthDp - marginWidthDp;
                } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) layoutParams;
                    marginWidthDp = UIUtils.px2dp(context, paddingLeft + paddingRight + constraintParams.leftMargin + constraintParams.rightMargin);
                    containerWidth = screenWidthDp - marginWidthDp;
                } else {
                    // Any other LayoutParams type, including plain ViewGroup.LayoutParams, cannot
                    // report margins, so the width is given as 0.
                    containerWidth = 0;
                }
            } else {
                // 父容器设置了 wrap_content
                containerWidth = 0;
            }
            Lg.d(TAG, "getContainerWidthDp() -2-, containerWidth = " + containerWidth);
        } else {
            // 父容器没有设置 宽度和高度，使用默认 App 整个屏幕的宽度即可
            containerWidth = UIUtils.getScreenWidthDp(context);
            Lg.d(TAG, "getContainerWidthDp() -3-, containerWidth = " + containerWidth);
        }
        return containerWidth;
    }

    /**
     * 获取容器的宽度  -- Px单位
     * container -- 容器 --有可能是 FrameLayout/LinearLayout/RelativeLayout/ConstraintLayout，
     * 使用时需要传递 该容器 使用 setLayoutParams() 设置LayoutParams之后
     */
    public static int getContainerWidthPx(final Context context, final ViewGroup container) {
        // Pixel counterpart of getContainerWidthDp with the same branches and no unit conversion,
        // except that null LayoutParams yield 0 rather than the screen width.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        int paddingLeft = container.getPaddingLeft();
        int paddingRight = container.getPaddingRight();
        int containerWidth;
        if (layoutParams != null) {
            int width = layoutParams.width;
            int screenWidthPx;
            int marginWidth;
            Lg.d(TAG, "getContainerWidthPx() -1-, width = " + width);
            // Example: a fixed width of 600px with padding 20+20 gives 560px.
            if (width > 0) {
                // 父容器设置了固定的宽度
                containerWidth = width - paddingLeft - paddingRight;
            } else if (width == -1) {
                // 父容器设置了 match_parent
                screenWidthPx = UIUtils.getScreenWidthInPx(context);
                Lg.d(TAG, "getContainerWidthPx() -2-, screenWidthInPx = " + screenWidthPx);
                // Example: a 1080px screen, no padding and margins of 30+30 give 1020px.
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
                    marginWidth = paddingLeft + paddingRight + linearParams.leftMargin + linearParams.rightMargin;
                    containerWidth = screenWidthPx - marginWidth;
                } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) layoutParams;
                    marginWidth = paddingLeft + paddingRight + frameParams.leftMargin + frameParams.rightMargin;
                    containerWidth = screenWidthPx - marginWidth;
                } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                    marginWidth = paddingLeft + paddingRight + relativeParams.leftMargin + relativeParams.rightMargin;
                    containerWidth = screenWidthPx - marginWidth;
                } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) layoutParams;
                    marginWidth = paddingLeft + paddingRight + constraintParams.leftMargin + constraintParams.rightMargin;
                    containerWidth = screenWidthPx - marginWidth;
                } else {
                    // Other LayoutParams types report 0, as in the dp version.
                    containerWidth = 0;
                }
            } else {
                // 父容器设置了 wrap_content
                containerWidth = 0;
            }
            Lg.d(TAG, "getContainerWidthPx() -2-, containerWidth = " + containerWidth);
        } else {
            // Unlike the dp version, a container without LayoutParams reports 0 here.
            containerWidth = 0;
            Lg.d(TAG, "getContainerWidthPx() -3-, containerWidth = " + containerWidth);
        }
        return containerWidth;
    }

}
