/*
 * Loads a full-screen splash ad through the ad SDK, puts its rendered view into the caller's
 * container, and reports each stage through a BaseLoadCallback and FhNetLoader.pushRecord.
 * initParams copies the container, context and activity from AdvertParams and caches screen sizes.
 * catchError rejects a missing container, activity or context. loadAd sizes the slot to the
 * container and requests the ad with a six-second timeout. On render success the splash view
 * replaces the container's content, a show/close listener is attached, and an "AD-" overlay is
 * placed at the bottom-left; a skip or a finished countdown ends the flow through onFinish.
 */
package com.fh.library.advert.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.fh.library.R;
import com.fh.library.advert.callback.BaseLoadCallback;
import com.fh.library.advert.factory.AbsAdvLoaderFactory;
import com.fh.library.advert.init.AdvertInitiator;
import com.fh.library.advert.model.AdvertParams;
import com.fh.library.advert.model.ErrorParams;
import com.fh.library.advert.util.TTSplashAdListener;
import com.fh.library.advert.util.UIUtils;
import com.fh.library.config.FhLibConfig;
import com.fh.library.tools.log.Lg;
import com.fh.library.tools.net.FhNetLoader;
import com.fh.library.tools.permission.PermissionTimer;

import java.util.concurrent.atomic.AtomicLong;

class SplashAdvLoader extends AbsAdvLoaderFactory {
    private static final String TypeTAG = "开屏 - ";
    private static final String TAG = "SplashAdvLoader";

    /**
     * Timeout in milliseconds passed as the last argument of loadSplashAd.
     */
    private static final int AD_TIME_OUT = 6000;
    private Activity mActivity;
    private Context mContext;
    private BaseLoadCallback mCallback;
    /**
     * Set only by loadSplashAd after a successful render; initSplashAdListener reads this field,
     * not its parameter, so it must be assigned first.
     */
    private CSJSplashAd mSplashAd = null;
    private ViewGroup adContainer;
    /**
     * Height requested from the SDK: the container height, or the screen height when the container
     * has not been measured yet.
     */
    private int splashHeightPx;
    /**
     * Only computed and logged; the ad slot is built from pixel sizes.
     */
    private float splashHeightDp;
    private float screenWidthDp;
    private int screenWidthPx;
    private int screenHeightPx;

    //左边 边距
    private static final int leftMargin = 20;
    //底边 边距
    private static final int bottomMargin = 16;

    public SplashAdvLoader(AdvertParams advertParams) {
        super(advertParams);
    }

    @Override
    public void loadCallback(BaseLoadCallback callback) {
        Lg.d(TAG," loadCallback()");
        Lg.d(TAG,"posId = " +posId);
        // The callback is stored before startLoad() runs, so the error checks and SDK listeners
        // reached from it can report through mCallback; each of those checks for null first, so a
        // null callback only silences the reports.
        this.mCallback = callback;
        startLoad();
    }

    @Override
    protected void initParams() {
        Lg.d(TAG," initParams()");

        // Each field is overwritten only when AdvertParams supplies a non-null value, so an
        // earlier value survives a missing one.
        if (null != advertParams.getContainer()) {
            adContainer = advertParams.getContainer();
        }
        if (null != advertParams.getContext()) {
            mContext = advertParams.getContext();
        }
        if (null != advertParams.getActivity()) {
            mActivity = advertParams.getActivity();
        }

        // Screen sizes are read from mContext as it stands after the copies above.
        screenWidthDp = UIUtils.getScreenWidthDp(mContext);
        screenWidthPx = UIUtils.getScreenWidthInPx(mContext);

        screenHeightPx = UIUtils.getScreenHeight(mContext);
    }

    @Override
    protected boolean catchError() {
        Lg.e(TAG," catchError()");
        // Checks run in order container, activity, context, and only the first failure is recorded
        // and reported; a missing activity is reported with the same ERROR_CONTEXT code as a
        // missing context.
        if (null == adContainer) {
            FhNetLoader.pushRecord(posId,-1,pushData(ErrorParams.ERROR_CONTAINER),null);
            Lg.e("FhAdvertLib","[csj] " + TypeTAG + "catchError(), 容器为null");
            if (null != mCallback) {
                mCallback.onError(ErrorParams.ERROR_CONTAINER.getCode(),ErrorParams.ERROR_CONTAINER.getMsg());
            }
            // Returning true marks the load as failed.
            return true;
        }
        if (null == mActivity) {
            FhNetLoader.pushRecord(posId,-1,pushData(ErrorParams.ERROR_CONTEXT),null);
            Lg.e("FhAdvertLib","[csj] " + TypeTAG + "catchError(), activity 为null");
            if (null != mCallback) {
                mCallback.onError(ErrorParams.ERROR_CONTEXT.getCode(),ErrorParams.ERROR_CONTEXT.getMsg());
            }
            return true;
        }
        if (null == mContext) {
            FhNetLoader.pushRecord(posId,-1,pushData(ErrorParams.ERROR_CONTEXT),null);
            Lg.e("FhAdvertLib","[csj] " + TypeTAG + "catchError(), 上下文context 为null");
            if (null != mCallback) {
                mCallback.onError(ErrorParams.ERROR_CONTEXT.getCode(),ErrorParams.ERROR_CONTEXT.getMsg());
            }
            return true;
        }
        return false;
    }

    @Override
    protected void loadAd() {
        Lg.d(TAG," loadAd()");
        //广告位要铺满容器,所以传入屏幕宽度和容器高度
        splashHeightPx = adContainer.getHeight();
        Lg.e(TAG,"loadAd() measuredHeight = "+ adContainer.getMeasuredHeight());
        Lg.d(TAG,"loadAd() splashHeightPx = "+splashHeightPx);
        if(splashHeightPx <= 0){
            //未能的到高度
            splashHeightPx = UIUtils.getScreenHeight(mContext);
        }
        splashHeightDp = UIUtils.px2dp(mContext,splashHeightPx);
        Lg.d(TAG,"loadAd() screenWidthPx = "+screenWidthPx);
        Lg.d(TAG,"loadAd() splashHeightPx = "+splashHeightPx);

        Lg.d(TAG,"loadAd() screenWidthDp = "+screenWidthDp);
        Lg.d(TAG,"loadAd() splashHeightDp = "+splashHeightDp);

        // Width is the full screen width in pixels and height is the value chosen above, so the
        // creative fills the container.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(posId).setImageAcceptedSize(screenWidthPx,splashHeightPx).build();

        // A fresh ad-native instance is created from the shared manager for each load.
        mTTAdNative = AdvertInitiator.get().getAdManager().createAdNative(mContext);
        //check permission
        PermissionTimer.checkPermission(mContext);

        // Status 0 is recorded before the request is sent; the outcomes below record -1 on
        // failure.
        FhNetLoader.pushRecord(posId,0,getAdvConfig(),null);

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Loading alone shows nothing; the view is only available once rendering succeeds.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                //视图在onSplashRenderSuccess()中处理,这里无需处理
                Log.d("FhAdvertLib","[csj] " +TypeTAG+" loadAd() onSplashLoadSuccess()");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                //加载失败处理
                Lg.e("FhAdvertLib","[csj] " +TypeTAG+" onSplashLoadFail(), code = " + csjAdError.getCode() + ", message :" +csjAdError.getMsg());
                // The SDK error itself is recorded, then forwarded unchanged to the callback.
                FhNetLoader.pushRecord(posId,-1,pushData(csjAdError),null);
                if (null != mCallback){
                    mCallback.onError(csjAdError.getCode(),csjAdError.getMsg());
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                //开屏广告渲染成功，此时需要addView()
                Log.d("FhAdvertLib","[csj] " +TypeTAG+" onSplashRenderSuccess()");

                // Order matters: loadSplashAd stores mSplashAd, which initSplashAdListener needs,
                // and the overlay is added last so it is drawn above the splash view.
                loadSplashAd(csjSplashAd);
                initSplashAdConfigs(csjSplashAd);

                //在广告视图上添加自定义角标
                checkAndAddCustomView();

            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                //开屏广告渲染失败回调
                Lg.e("FhAdvertLib","[csj] " +TypeTAG+" onSplashRenderFail() : " + csjAdError.getCode() + " ; msg :"+ csjAdError.getMsg());
                if (null != mCallback){
                    mCallback.onError(csjAdError.getCode(),csjAdError.getMsg());
                }
                FhNetLoader.pushRecord(posId,-1,pushData(csjAdError),null);
            }
        },AD_TIME_OUT);
    }

    /**
     * 渲染成功后把开屏视图加入容器
     */
    private void loadSplashAd(CSJSplashAd csjSplashAd) {
        // A null ad records ERROR_ADV and returns without touching the container.
        Lg.d(TAG," loadSplashAd() ");
        if (null == csjSplashAd) {
            FhNetLoader.pushRecord(posId,-1,pushData(ErrorParams.ERROR_ADV),null);
            return;
        }
        mSplashAd = csjSplashAd;

        View splashView = csjSplashAd.getSplashView();
        //把图片加载到自己的container里即可显示开屏广告
        UIUtils.removeFromParent(splashView);
        // Clears anything already in the container, including an overlay from an earlier render,
        // before the splash view is added.
        adContainer.removeAllViews();
        adContainer.addView(splashView);

        Lg.d(TAG," loadSplashAd() type = " +csjSplashAd.getInteractionType());
    }


    /**
     * Inflates the overlay layout, shows "AD-" followed by FhLibConfig.getTimeStampNo(), tags the
     * view so it can be found later, and pins it to the container's bottom-left corner.
     */
    private void checkAndAddCustomView() {
        // Inflating against adContainer without attaching gives the view layout params generated
        // by that container, which the last branch below keeps as they are.
        View timeStampView = LayoutInflater.from(mContext).inflate(R.layout.tt_insert_custom_overlay, adContainer, false);
        TextView adTag = timeStampView.findViewById(R.id.tv_ad_id);
        String adNo = "AD-" + FhLibConfig.getTimeStampNo();
        adTag.setText(adNo);
        timeStampView.setTag("spalsh_custom_overlay");//标记自定义视图
        // Layout params are built for the container's own type so gravity or alignment rules and
        // margins take effect; other ViewGroups get the view without positioning.
        if (adContainer instanceof FrameLayout){
            Lg.d(TAG,"addTimeStampView() FrameLayout ");
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity =  Gravity.BOTTOM | Gravity.START;

            layoutParams.leftMargin = UIUtils.dp2px(mContext,leftMargin);
            layoutParams.bottomMargin = UIUtils.dp2px(mContext,bottomMargin);
            timeStampView.setLayoutParams(layoutParams);

            ((FrameLayout) adContainer).addView(timeStampView);
        }else if (adContainer instanceof RelativeLayout){
            Lg.d(TAG,"addTimeStampView() RelativeLayout ");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Both START and LEFT are set so the overlay is aligned to the parent's leading edge
            // whether or not the relative start rule is applied.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            layoutParams.leftMargin = UIUtils.dp2px(mContext,leftMargin);
            layoutParams.bottomMargin = UIUtils.dp2px(mContext,bottomMargin);
            timeStampView.setLayoutParams(layoutParams);

            ((RelativeLayout) adContainer).addView(timeStampView);
        } else {
            adContainer.addView(timeStampView);
        }
    }

    /**
     * 添加一个 '时间戳' 视图,显示秒数
     */
    private void addTimeStampView() {
        // Builds a rounded, semi-transparent box holding a small text of seconds since the epoch
        // and places it at the bottom-left corner with the same margins as the overlay above.
        FrameLayout timeStampContainer = new FrameLayout(mContext);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#3e333333"));//背景色
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);//形状
        gradientDrawable.setCornerRadius(UIUtils.dp2px(mContext, 1));//圆角
        timeStampContainer.setBackgroundDrawable(gradientDrawable);

        FrameLayout.LayoutParams timeStampParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeStampParams.gravity = Gravity.CENTER;
        timeStampParams.leftMargin = UIUtils.dp2px(mContext, 2);
        timeStampParams.rightMargin = UIUtils.dp2px(mContext, 2);
        timeStampParams.topMargin = UIUtils.dp2px(mContext, 1);
        timeStampParams.bottomMargin = UIUtils.dp2px(mContext, 1);

        TextView timeStampText = new TextView(mContext);
        timeStampText.setLayoutParams(timeStampParams);
        timeStampText.setTextColor(Color.parseColor("#80ffffff"));
        timeStampText.setTextSize(9);

        // Drops the first four digits of the seconds value; for example, 1234567890 seconds gives
        // "N567890".
        String date =  "N" + String.valueOf(System.currentTimeMillis()/1000).substring(4);
        Lg.d(TAG,"addTimeStampView() , date : " + date);
        Lg.d(TAG,"addTimeStampView() , adContainer : " + adContainer);
        timeStampText.setText(date);
        timeStampContainer.addView(timeStampText);

        // Same placement rules as in checkAndAddCustomView, applied to the box instead of the
        // inflated overlay.
        if (adContainer instanceof FrameLayout){
            Lg.d(TAG,"addTimeStampView() FrameLayout ");
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity =  Gravity.BOTTOM | Gravity.START;

            layoutParams.leftMargin = UIUtils.dp2px(mContext,leftMargin);
            layoutParams.bottomMargin = UIUtils.dp2px(mContext,bottomMargin);
            timeStampContainer.setLayoutParams(layoutParams);

            ((FrameLayout) adContainer).addView(timeStampContainer);
        }else if (adContainer instanceof RelativeLayout){
            Lg.d(TAG,"addTimeStampView() RelativeLayout ");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            layoutParams.leftMargin = UIUtils.dp2px(mContext,leftMargin);
            layoutParams.bottomMargin = UIUtils.dp2px(mContext,bottomMargin);
            timeStampContainer.setLayoutParams(layoutParams);

            ((RelativeLayout) adContainer).addView(timeStampContainer);
        } else {
            adContainer.addView(timeStampContainer);
        }
    }

    /**
     * Attaches the show and close handling to the rendered ad.
     */
    private void initSplashAdConfigs(CSJSplashAd csjSplashAd) {
        Lg.d(TAG," initSplashAdConfigs() ");
        initSplashAdListener(csjSplashAd);
    }
    private void initSplashAdListener(CSJSplashAd csjSplashAd) {
        Lg.d(TAG,"initSplashAdListener()");
        // The anonymous callback cannot reassign a local, so the show time is kept in a mutable
        // holder that starts at 0.
        final AtomicLong showTimestamp = new AtomicLong(0);
        // Does nothing when loadSplashAd did not store an ad.
        if(mSplashAd == null){
            return;
        }

        mSplashAd.setSplashAdListener(new TTSplashAdListener(mActivity,new TTSplashAdListener.CardCallback() {
            @Override
            public void onShow() {
                Log.d("FhAdvertLib","[csj] " +TypeTAG+" onShow() ");
                // Records when the ad became visible so a skip can report how long it was shown.
                showTimestamp.set(System.currentTimeMillis());
                FhNetLoader.pushRecord(posId,1,null);

            }

            @Override
            public void onError(String e) {
                Lg.e("FhAdvertLib", "[csj] " +TypeTAG+"onError(), msg = "+e);
                if (null != mCallback) {
                    // Any runtime error is reported with the generic ERROR_ADV_RUN code, while the
                    // SDK message goes only into the pushed record.
                    mCallback.onError(ErrorParams.ERROR_ADV_RUN.getCode(), ErrorParams.ERROR_ADV_RUN.getMsg());
                }
                FhNetLoader.pushRecord(posId, -1, pushData(e), null);
            }

            @Override
            public void onClosed(int closeType) {
                Lg.d(TAG,"  initAndFillSplashAdv() ---onClosed(), closeType = "+closeType);
                // Close types 1 and 2 record a status and finish the flow; type 3 and any other
                // value only log, without a record or onFinish.
                if (closeType == 1) {
                    //1: 点击跳过
                    Log.d("FhAdvertLib", "[csj] " +TypeTAG+ "onClosed(),开屏广告点击 CLICK_SKIP !");
                    // Elapsed time from show to skip in milliseconds; for example, shown at 10000
                    // and skipped at 12500 sends "2500" with status 4. If onShow never fired, the
                    // stored 0 makes this the full current time.
                    long showToCloseTime = System.currentTimeMillis() - showTimestamp.get();
                    Log.d("FhAdvertLib","[csj] " +TypeTAG+ "onClosed(), CLICK_SKIP, time = "+showToCloseTime);
                    FhNetLoader.pushRecord(posId, 4, showToCloseTime + "", null);
                    if (null != mCallback) {
                        mCallback.onFinish();
                    }
                } else if (closeType == 2) {
                    //2: 倒计时结束
                    Log.d("FhAdvertLib", "[csj] " +TypeTAG+ "onClosed(),开屏广告倒计时结束");
                    // A finished countdown records status 3 with no duration.
                    FhNetLoader.pushRecord(posId, 3, null);
                    if (null != mCallback) {
                        mCallback.onFinish();
                    }
                } else if (closeType == 3) {
                    //3: 点击跳转
                    Log.d("FhAdvertLib", "[csj] " +TypeTAG+ "onClosed(),开屏广告点击 CLICK_JUMP !");
                }
            }
        }));
    }

    @Override
    public void onRelease() {

    }
}
