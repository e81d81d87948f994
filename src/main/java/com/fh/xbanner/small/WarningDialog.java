/*
 * Shows a confirmation dialog with a title, content text and two buttons whose shape and colours
 * are built in code. The usual route is Builder.builder(), which copies the builder settings and
 * converts button radius and height from dp to px. onCreate inflates the layout, applies texts and
 * styling, wires clicks and the cancel listener, and makes the window transparent. show() then
 * applies the cancelable flag and anchors the window to the bottom, 320 dp wide and 36 dp above
 * the edge. Each button dismisses the dialog first and then reports onLeft or onRight to the
 * callback.
 */
package com.fh.xbanner.small;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fh.library.R;

/**
 * Bottom-anchored confirmation dialog with two buttons styled in code.
 */
public class WarningDialog extends Dialog implements View.OnClickListener {

    /**
     * In dp; show() converts it with dip2px.
     */
    private static final int DEFAULT_MARGIN_BOTTOM = 36;
    private static final int DEFAULT_WIDTH = 320;
    private static final String TAG = "WarningDialog";

    public int layoutId = R.layout.tt_dialog_notify;
    private String title = "温馨提示";
    private String leftText;
    private String rightText;
    private String content;
    private String appName;
    /**
     * Colours are ARGB ints; outside the Builder constructor they stay 0, which is fully
     * transparent.
     */
    private int btnRightBgColor;
    private int btnRightTextColor;
    private int btnLeftBgColor;
    private int btnLeftTextColor;
    private int appThemeColor;//整体主题色
    private Context context;
    /**
     * Holds pixels: the Builder constructor replaces it with the converted dp value, while other
     * constructors keep 24 and 48 as raw pixels.
     */
    private int btnRadius = 24;
    private int btnHeight = 48;
    /**
     * May be null; each call site checks before use.
     */
    private ResultCallback callback;
    /**
     * Applied in show(), not in onCreate.
     */
    private boolean isCancelable = false;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView btnLeft;
    private TextView btnRight;

    public interface ResultCallback {

        // 取消回调
        void onLeft();

        //确认回调
        void onRight();

    }


    /**
     * These three constructors leave texts, colours and the callback at field defaults; only the
     * Builder constructor fills them.
     */
    public WarningDialog(Activity activity, int theme) {
        super(activity, theme);
        this.context = activity;
    }

    public WarningDialog(Activity activity, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(activity, cancelable, cancelListener);
        this.context = activity;
    }

    public WarningDialog(Context context) {
        super(context, R.style.tt_FuncDialogStyle);
        this.context = context;
    }

    public WarningDialog(Builder builder) {
        // The Builder path uses the default dialog theme; builder.context must be set, since the
        // constructor's dip2px calls read its resources.
        super(builder.context);
        this.context = builder.context;
        this.title = builder.title;
        this.content = builder.content;
        this.leftText = builder.leftText;
        this.rightText = builder.rightText;
        this.appName = builder.appName;
        // For example, at density 3.0 a 24 dp radius becomes (int)(72 + 0.5) = 72 px and a 48 dp
        // height 144 px.
        this.btnRadius = dip2px(builder.btnRadius);
        this.btnHeight = dip2px(builder.btnHeight);
        this.appThemeColor = builder.appThemeColor;
        this.btnRightBgColor = builder.btnRightBgColor;
        this.btnRightTextColor = builder.btnRightTextColor;
        this.btnLeftTextColor = builder.btnLeftTextColor;
        this.btnLeftBgColor = builder.btnLeftBgColor;
        this.isCancelable = builder.isCancelable;
        this.callback = builder.callback;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tt_dialog_notify);
        // initView must run first because initListener sets listeners on the buttons it looks up.
        initView();
        initListener();
        initWindowBackGround();
    }

    protected void initView() {
        tvTitle = findViewById(R.id.dialog_title);
        tvContent = findViewById(R.id.dialog_content);
        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);

        tvTitle.setText(title);
        tvContent.setText(content);
        btnLeft.setText(leftText);
        btnRight.setText(rightText);

        // The cast requires both buttons to sit inside a LinearLayout in the layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnLeft.getLayoutParams();
        params.height = btnHeight;
        btnLeft.setLayoutParams(params);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Corner radius is in pixels, so it relies on btnRadius having been converted.
        gradientDrawable.setCornerRadius(btnRadius);
        gradientDrawable.setColor(btnLeftBgColor);
        btnLeft.setBackgroundDrawable(gradientDrawable);
        btnLeft.setTextColor(btnLeftTextColor);

        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) btnRight.getLayoutParams();
        rightParams.height = btnHeight;
        btnRight.setLayoutParams(rightParams);

        GradientDrawable gradient = new GradientDrawable();
        gradient.setColor(btnRightBgColor);
        gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setCornerRadius(btnRadius);
        btnRight.setBackgroundDrawable(gradient);
        btnRight.setTextColor(btnRightTextColor);
    }

    protected void initListener() {
        btnRight.setOnClickListener(this);
        btnLeft.setOnClickListener(this);

        // When cancelable, a cancel (back key, a touch outside) calls onLeft; the dismiss() in
        // onClick is no cancel, so a tap reports only its own button.
        if (isCancelable) {
            setOnCancelListener(dialog -> {
                if (callback != null) {
                    callback.onLeft();
                }
            });
        }
    }

    protected void initWindowBackGround() {
        Window window = getWindow();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setWindowAnimations(R.style.tt_fadeAnimation);
        // On first show this runs inside super.show(), so it is reset to non-cancelable until
        // show() applies the configured flag.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismiss runs before the callback, and through dismiss() rather than cancel, so the
        // cancel listener does not also fire.
        if (id == R.id.btn_left) {
            dismiss();
            if (callback != null) {
                callback.onLeft();
            }
        } else if (id == R.id.btn_right) {
            dismiss();
            if (callback != null) {
                callback.onRight();
            }
        }

    }

    @Override
    public void show() {
        super.show();
        // Placed after super.show() because the first show runs onCreate, whose
        // initWindowBackGround would otherwise overwrite these flags.
        this.setCancelable(isCancelable);
        this.setCanceledOnTouchOutside(isCancelable);
        Window window = getWindow();

        //设置window背景透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setWindowAnimations(R.style.tt_fadeAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 根据x，y坐标设置窗口需要显示的位置
        //使dialog下移，居中显示
        window.setGravity(Gravity.BOTTOM);
        // With bottom gravity, y lifts the window above the bottom edge; at density 2.0, 36 dp
        // gives 72 px.
        wl.y = dip2px(DEFAULT_MARGIN_BOTTOM);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // At density 2.0 this is 640 px wide, and the height follows the content.
        wl.width = dip2px(DEFAULT_WIDTH);
        window.setAttributes(wl);
    }

    public int dip2px(float dip) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 13 dp at density 1.5 is 19.5,
        // plus 0.5 gives 20.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Defaults give a cancel and confirm pair, a green right button with white text and a grey
     * left button; radius and height are dp values converted when the dialog is constructed.
     */
    public static class Builder {
        public String title = "温馨提示";
        private String leftText = "取消";
        private String rightText = "确认";
        public String content;
        public String appName;

        public int btnRadius = 24;
        public int btnHeight = 48;
        public int appThemeColor = Color.GREEN;//整体主题色
        public int btnRightBgColor = Color.GREEN;
        public int btnRightTextColor = Color.WHITE;
        public int btnLeftTextColor = Color.parseColor("#999999");
        public int btnLeftBgColor = Color.parseColor("#EEEEEE");
        public boolean isCancelable = false;

        public Context context;
        private ResultCallback callback;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;

        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;

        }

        public Builder setBtnRadius(int btnRadius) {
            this.btnRadius = btnRadius;
            return this;

        }

        public Builder setBtnHeight(int btnHeight) {
            this.btnHeight = btnHeight;
            return this;
        }

        public Builder setAppThemeColor(int appThemeColor) {
            this.appThemeColor = appThemeColor;
            return this;

        }

        public Builder setBtnRightBgColor(int btnRightBgColor) {
            this.btnRightBgColor = btnRightBgColor;
            return this;

        }

        public Builder setBtnRightTextColor(int btnRightTextColor) {
            this.btnRightTextColor = btnRightTextColor;
            return this;

        }

        public Builder setBtnLeftTextColor(int btnLeftTextColor) {
            this.btnLeftTextColor = btnLeftTextColor;
            return this;

        }

        public Builder setBtnLeftBgColor(int btnLeftBgColor) {
            this.btnLeftBgColor = btnLeftBgColor;
            return this;

        }

        public Builder setCancelable(boolean cancelable) {
            this.isCancelable = cancelable;
            return this;

        }

        public Builder setLeftText(String dismissText) {
            this.leftText = dismissText;
            return this;

        }

        public Builder setRightText(String confirmText) {
            this.rightText = confirmText;
            return this;

        }

        public Builder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;

        }

        /**
         * Creates a new dialog on each call without showing it; the caller must call show().
         */
        public WarningDialog builder() {
            return new WarningDialog(this);
        }
    }

}
