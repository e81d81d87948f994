/*
 * Searches the activity's android.R.id.content tree depth-first for the first TextView whose text
 * is exactly "广告" and reports where it is and how it looks. findTargetInfo posts
 * findTargetInfoSync to run 500ms later on the content view, so layout has a chance to finish and
 * sizes are not zero. findTargetInfoSync then uses a height ratio to decide whether the TextView
 * or its parent supplies the bounds and background. fillViewBounds and fillBackgroundInfo fill the
 * ResultEntity. Text colour and size always come from the TextView itself. The class has no state
 * and cannot be instantiated.
 */
package com.fh.library.advert.util;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 查找 Activity 内容容器中指定内容的 TextView，并返回其父容器信息以及自身信息。
 */
public final class AdTextLocatorUtil {

    private static final String TAG = "AdTextLocatorUtil";

    /**
     * Chooses which view's bounds and background the entity holds; text colour and size are
     * unaffected.
     */
    public enum SourceType {
        TEXT_VIEW,    // 结果取自目标 TextView
        PARENT_VIEW   // 结果取自目标 TextView 的父容器
    }

    /**
     * 需要匹配的 TextView 文字内容
     */
    private static final String TARGET_TEXT = "广告";

    /**
     * 查找到的结果实体类
     */
    public static class ResultEntity {
        public SourceType sourceType;

        /**
         * left and top are screen coordinates from getLocationOnScreen, width and height are the
         * laid-out size, and right/bottom are derived as left + width and top + height.
         */
        public int left;
        public int top;
        public int width;
        public int height;

        public int right;
        public int bottom;

        // 目标 TextView 对象
        public TextView targetTextView;

        // 父容器对象
        public View parentView;

        // 目标 TextView 的文字信息
        public String text;
        /**
         * The colour is a packed ARGB int; the hex form is "#AARRGGBB" in upper case.
         */
        public int textColor;
        public String textColorHex;
        public float textSizePx;

        // 背景信息
        public Integer backgroundColor;
        /**
         * backgroundColor is boxed so it can stay null; that happens when the view has no
         * background or when the drawable is not a solid colour that can be read.
         */
        public String backgroundColorHex;

        // 可见矩形（考虑裁剪）
        public Rect visibleRect;

        @Override
        public String toString() {
            return "ResultEntity{" +
                    "sourceType=" + sourceType +
                    ", left=" + left +
                    ", top=" + top +
                    ", width=" + width +
                    ", height=" + height +
                    ", right=" + right +
                    ", bottom=" + bottom +
                    ", text='" + text + '\'' +
                    ", textColorHex='" + textColorHex + '\'' +
                    ", backgroundColorHex='" + backgroundColorHex + '\'' +
                    '}';
        }
    }

    /**
     * onFound always receives a non-null entity; onNotFound covers a null activity, a missing
     * content view and no matching text.
     */
    public interface OnFindResultCallback {
        void onFound(ResultEntity info);
        void onNotFound();
    }

    private AdTextLocatorUtil() {
    }

    /**
     * 异步查找目标信息。
     * 在 android.R.id.content 容器上延迟 500ms 后执行查找。
     *
     * @param activity 当前目标 Activity
     */
    public static void findTargetInfo(final Activity activity, final OnFindResultCallback callback) {
        // Without an activity, the failure is reported synchronously on the calling thread, with
        // no delay.
        if (activity == null) {
            if (callback != null) callback.onNotFound();
            return;
        }

        ViewGroup contentView = activity.findViewById(android.R.id.content);
        if (contentView != null){
            // The Runnable runs on the thread that handles the view's messages. It calls
            // findTargetInfoSync, which looks up the content view again, so the search sees the
            // tree as it is after the delay.
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ResultEntity info = findTargetInfoSync(activity);
                    if (info != null){
                        Log.d(TAG, "findTargetInfo success: " + info);
                        if (callback != null) callback.onFound(info);
                    }else {
                        Log.d(TAG, "findTargetInfo not found");
                        if (callback != null) callback.onNotFound();
                    }
                }
            }, 500);

        } else {
            // No content view yet means an immediate synchronous "not found", with no retry.
            if (callback != null) callback.onNotFound();
        }

    }

    /**
     * 从当前 Activity 的内容容器中同步查找目标 TextView，并返回其信息。
     *
     * 注意：必须在 Activity 视图树构建完成后调用（例如在 onWindowFocusChanged 或 view.post 中）。
     *
     * @param activity 当前 Activity
     * @return 包含目标 TextView 及其父容器信息的结果实体，未找到则返回 null
     */
    public static ResultEntity findTargetInfoSync(Activity activity) {
        if (activity == null) {
            return null;
        }

        ViewGroup decorView = activity.findViewById(android.R.id.content);
        if (decorView == null) {
            return null;
        }

        final TextView targetTextView = findTargetTextView(decorView);
        if (targetTextView == null) {
            return null;
        }

        View parent = null;
        // getParent returns a ViewParent, which need not be a View; without a View parent there
        // are no bounds to use, so the search gives up.
        if (targetTextView.getParent() instanceof View) {
            parent = (View) targetTextView.getParent();
        }
        if (parent == null) {
            return null;
        }

        // Both heights are 0 before layout; 0 > 0 is false, so an unmeasured tree falls into the
        // PARENT_VIEW branch.
        final int textHeight = targetTextView.getHeight();
        final int parentHeight = parent.getHeight();

        ResultEntity info = new ResultEntity();
        info.targetTextView = targetTextView;
        info.parentView = parent;
        info.text = safeText(targetTextView.getText());
        // TextView 自身颜色
        info.textColor = targetTextView.getCurrentTextColor();
        info.textColorHex = colorToHex(info.textColor);
        info.textSizePx = targetTextView.getTextSize();
        // Example: a 40px TextView in a 100px parent gives 100 > 80, so the TextView's own bounds
        // are used; in a 70px parent the parent's bounds and background are used.
        if (parentHeight > textHeight * 2) {
            // 父容器高度 > TextView 高度的两倍，表示 TextView 是父容器中的一个小 TextView
            // 采用 TextView 的信息作为结果
            info.sourceType = SourceType.TEXT_VIEW;
            fillViewBounds(info, targetTextView);
            fillBackgroundInfo(info, targetTextView.getBackground());
        } else {
            // 父容器高度 <= TextView 高度的两倍，表示 TextView 基本撑满父容器
            // 采用 父容器 的信息作为结果
            info.sourceType = SourceType.PARENT_VIEW;
            fillViewBounds(info, parent);
            fillBackgroundInfo(info, parent.getBackground());
        }

        return info;
    }

    /**
     * 递归查找第一个 text = TARGET_TEXT 的 TextView
     */
    private static TextView findTargetTextView(View root) {
        // Pre-order depth-first search: each node is tested before its children, and children in
        // index order, so the first match wins. TextUtils.equals needs an exact match, so "广告 "
        // does not count, while TextView subclasses such as Button do.
        if (root == null) {
            return null;
        }

        if (root instanceof TextView) {
            TextView tv = (TextView) root;
            CharSequence textSeq = tv.getText();
            if (TextUtils.equals(TARGET_TEXT, textSeq)) {
                return tv;
            }
        }

        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                final TextView target = findTargetTextView(group.getChildAt(i));
                if (target != null) {
                    return target;
                }
            }
        }

        return null;
    }

    /**
     * 填充 View 在屏幕中的 left/top/width/height/right/bottom 信息
     */
    private static void fillViewBounds(ResultEntity info, View view) {
        // The view must be laid out first; before that, width and height are 0 and right/bottom
        // equal left/top.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        info.left = location[0];
        info.top = location[1];
        info.width = view.getWidth();
        info.height = view.getHeight();
        info.right = info.left + info.width;
        info.bottom = info.top + info.height;

        // 记录可见矩形（考虑裁剪）
        Rect visibleRect = new Rect();
        // The boolean result is not kept, so the stored rectangle alone does not say whether any
        // part of the view is visible.
        view.getGlobalVisibleRect(visibleRect);
        info.visibleRect = visibleRect;
    }

    /**
     * 填充背景相关信息（仅支持纯色背景）
     */
    private static void fillBackgroundInfo(ResultEntity info, Drawable background) {
        final BackgroundInfo bgInfo = parseBackground(background);
        // A null background leaves both background fields null.
        if (bgInfo == null){
            return;
        }
        info.backgroundColor = bgInfo.color;
        info.backgroundColorHex = bgInfo.colorHex;
    }

    /**
     * Any non-null drawable yields an object; only ColorDrawable and GradientDrawable with a
     * readable fill set a colour, and others (bitmaps, layers, ripples) come back with color null.
     */
    private static BackgroundInfo parseBackground(Drawable background) {
        if (background == null) {
            return null;
        }

        BackgroundInfo info = new BackgroundInfo();
        info.drawableClassName = background.getClass().getName();

        // 1. 纯色
        if (background instanceof ColorDrawable) {
            ColorDrawable cd = (ColorDrawable) background;
            int colorValue = cd.getColor();
            info.color = colorValue;
            info.colorHex = colorToHex(colorValue);
            return info;
        }

        // 2. GradientDrawable（部分纯色场景会走到这里）
        if (background instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) background;
            Integer color = tryGetGradientColorSafe(gd);
            if (color != null) {
                info.color = color;
                info.colorHex = colorToHex(color);
                return info;
            }
        }

        return info;
    }

    /**
     * 安全地尝试获取 GradientDrawable 的纯色，调用失败时返回 null
     */
    private static Integer tryGetGradientColorSafe(GradientDrawable gd) {
        // GradientDrawable.getColor is available only from API 24, so older devices throw an error
        // here, which is caught. A gradient with several colours has no solid fill and returns
        // null; a state list gives its default colour, whatever the view's current state.
        try {
            ColorStateList csl = gd.getColor();
            if (csl != null) {
                return csl.getDefaultColor();
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    private static String colorToHex(int colorValue) {
        // %08X prints the int's 32 bits unsigned, so opaque white (-1) becomes "#FFFFFFFF" and
        // 0x80FF0000 becomes "#80FF0000".
        return String.format("#%08X", colorValue);
    }

    /**
     * Keeps null as null rather than turning it into the string "null", as String.valueOf would.
     */
    private static String safeText(CharSequence textSeq) {
        if (textSeq == null) {
            return null;
        }
        return String.valueOf(textSeq);
    }

    /**
     * 背景信息实体（内部用）
     */
    private static class BackgroundInfo {
        Integer color;
        String drawableClassName;
        String colorHex;
    }

}
