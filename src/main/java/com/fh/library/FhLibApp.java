/*
 * Android Application base class that tracks which activities are started and decides whether to
 * show an advert when the user returns from the background. Lifecycle callbacks count started
 * minus stopped activities. When the count hits zero, onLeaveApp stamps the time and loads the
 * advert model from the database. The next activity start then runs onBack2App, which compares the
 * elapsed time with a configured threshold and checks a class-name filter list. If both pass, it
 * loads the advert into a full-screen container tagged on the content view, and that container is
 * removed when loading finishes or fails. The same callbacks keep weak references for exitApp and
 * getTopActivity, and inject an AdTextLoader view once into each resumed instance of a fixed list
 * of activity classes.
 */
package com.fh.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fh.library.advert.callback.BaseLoadCallback;
import com.fh.library.advert.loader.AdvertLoader;
import com.fh.library.advert.util.AdTextLoader;
import com.fh.library.advert.util.AdTextLocatorUtil;
import com.fh.library.advert.util.AdvContainerUtil;
import com.fh.library.advert.util.UIUtils;
import com.fh.library.config.FhLibConfig;
import com.fh.library.tools.database.DataBaseLoader;
import com.fh.library.tools.log.Lg;
import com.fh.library.tools.net.model.AdvertModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class FhLibApp extends Application {
    private static final String TAG = "FhLibApp - ";
    protected static String appChannel;
    /**
     * Set together with appContext in initAppEnvironment during onCreate, so both are null until
     * then.
     */
    public static Application application;
    public static Context appContext;
    /**
     * Only stored and logged here; nothing in this class reads it to change behaviour.
     */
    protected static boolean appChecking = false;
    /**
     * Set to true by onLeaveApp and cleared by onBack2App, so only the first activity start after
     * the app leaves the foreground runs the return logic.
     */
    public static boolean isRunInBackground = false;

    public static boolean isAppChecking() {
        return appChecking;
    }

    public static void setAppChecking(boolean appChecking) {
        FhLibApp.appChecking = appChecking;
        Log.d("TestCheckFree", "setAppChecking(), appChecking = " + appChecking);
    }

    public static boolean isThirdSdkInit() {
        return thirdSdkInit;
    }

    public static void setThirdSdkInit(boolean thirdSdkInit) {
        FhLibApp.thirdSdkInit = thirdSdkInit;
    }

    // 第三方工具初始化标志位
    public static volatile boolean thirdSdkInit = false;

    /**
     * Fully qualified class names of pages that never show the return advert. getClsName hands out
     * this same list, so entries added through it take effect in filterActivity.
     */
    public static List<String> mClsName = new ArrayList<>();

    /**
     * Compared with == in getActiveContainerView and hide, which matches only because setTag
     * stores this same String instance.
     */
    protected static String WINDOW_ACTIVE_AD = "window_active_ad";
    /**
     * Loaded lazily in onLeaveApp and never reset here, so once a model is found it is reused for
     * every later return.
     */
    protected AdvertModel activeModel;
    protected boolean shouldShowAd = false;
    /**
     * Started minus stopped activities; zero means no activity of the app is visible.
     */
    private int appCount;
    /**
     * Both values are System.currentTimeMillis() stamps: start when the app is left, end when it
     * is resumed.
     */
    private long startTimeCount = 0;
    private long endTimeCount = 0;
    // 用于管理所有 Activity 的弱引用集合
    private List<WeakReference<Activity>> activityReferences = new ArrayList<>();
    /**
     * Exact class names whose resumed instances get the AdTextLoader part view, checked in
     * checkAndAddPartView.
     */
    private final List<String> adFilterNameList = new ArrayList<>();

    // 获取当前渠道名称
    public static String getAppChannel() {
        return appChannel;
    }

    public static List<String> getClsName() {
        return mClsName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initAdFilterName();
        // Runs before the subclass hooks so that initSdk and the others can already use
        // getApplication and getAppContext.
        initAppEnvironment();
        initSdk();
        initFilterActivity();
        // Registered after the subclass init hooks, so any lifecycle events that happen before
        // this call are not counted in appCount.
        registerLifeCycleListener();
        initDatabaseAndOtherPlugin();
        checkInitThirdPartySdk();
    }

    private void initAdFilterName() {
        // Clearing first keeps the list free of duplicates if this runs more than once.
        adFilterNameList.clear();
        adFilterNameList.add("com.byazt.qhj.Stub_Standard_Portrait_Activity");
        adFilterNameList.add("com.byazt.qhj.Stub_Standard_Landscape_Activity");
        adFilterNameList.add("com.byazt.qhj.Stub_Standard_Activity_T");
        adFilterNameList.add("com.byazt.qhj.Stub_Standard_Activity");
        adFilterNameList.add("com.byazt.qhj.Stub_SingleTask_Activity_T");
        adFilterNameList.add("com.byazt.qhj.Stub_SingleTask_Activity");
    }

    private void registerLifeCycleListener() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                onPageCreate(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Going from page A to page B starts B before A stops, so the count goes 1, 2, 1
                // and only reaches zero when the whole app is left.
                appCount++;
                addActivity(activity);
                Lg.d("FhAdvertLib", "[sdk] FhLibApp - onActivityStarted ---" + activity);
                if (isRunInBackground) {
                    onBack2App(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Lg.d("FhAdvertLib", "[sdk] FhLibApp - onActivityResumed ---" + activity);
                // Runs on every resume; the injectedActivities set limits the injection to once
                // per activity instance.
                checkAndAddPartView(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                appCount--;
                removeActivity(activity);
                Lg.d("FhAdvertLib", "[sdk] FhLibApp - onActivityStopped ---" + activity);
                if (appCount == 0) {
                    onLeaveApp(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                onPageDestroyed(activity);
            }
        });
    }

    /**
     * Backed by a WeakHashMap, so entries drop out once their activity is garbage collected and
     * the set does not keep pages alive.
     */
    private final Set<Activity> injectedActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    private void checkAndAddPartView(Activity activity) {
        if (activity == null) return;
        String className = activity.getClass().getName();
        if (adFilterNameList.contains(className) && !injectedActivities.contains(activity)) {
            ViewGroup decorView = activity.findViewById(android.R.id.content);
            // Returning before the instance is added to the set means a later resume tries the
            // injection again.
            if (decorView == null) return;
            AdTextLoader.getInstance().checkAndAddPartView(activity, decorView);
            injectedActivities.add(activity);
        }
    }

    private void checkAndAddCustomView(Activity activity) {
        if (activity == null) return;
        String className = activity.getClass().getName();
        if (adFilterNameList.contains(className) && !injectedActivities.contains(activity)) {
            ViewGroup decorView = activity.findViewById(android.R.id.content);
            if (decorView == null) return;

            // 检查是否已经存在自定义 overlay，避免重复添加
            View oldView = decorView.findViewWithTag("insert_custom_overlay");
            Lg.d(TAG, "checkAndAddCustomView() oldView = " + oldView);
            // An overlay already carrying the tag only gets its label refreshed, so repeated calls
            // never stack overlays.
            if (oldView != null) {
                ((TextView) oldView.findViewById(R.id.tv_ad_id))
                        .setText("AD-" + FhLibConfig.getTimeStampNo());
                return;
            }

            // 2. 加载右下角的 overlay 布局
            View customView = LayoutInflater.from(activity).inflate(R.layout.tt_insert_custom_overlay, decorView, false);
            ((TextView) customView.findViewById(R.id.tv_ad_id)).setText("AD-" + FhLibConfig.getTimeStampNo());
            customView.setTag("insert_custom_overlay");

            // 3. 定位到右下角
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            // Anchors the overlay to the bottom-end corner with 2 dp margins, converted to pixels
            // for this activity.
            params.gravity = Gravity.END | Gravity.BOTTOM;
            params.rightMargin = UIUtils.dp2px(activity, 2);
            params.bottomMargin = UIUtils.dp2px(activity, 2);

            // 4. 添加到界面上
            decorView.addView(customView, params);
            // Both callback branches only log what the locator reports; nothing on screen changes.
            AdTextLocatorUtil.findTargetInfo(activity, new AdTextLocatorUtil.OnFindResultCallback() {
                @Override
                public void onFound(AdTextLocatorUtil.ResultEntity info) {
                    Log.d("TestAdTextview",
                            "sourceType=" + info.sourceType +
                            ", left=" + info.left +
                            ", top=" + info.top +
                            ", width=" + info.width +
                            ", height=" + info.height +
                            ", textColor=" + info.textColorHex +
                            ", textSizePx=" + info.textSizePx +
                            ", bgColor=" + info.backgroundColorHex);
                }

                @Override
                public void onNotFound() {
                    Log.d("TestAdTextview", "没有找到 text=广告 的 TextView");
                }
            });
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 初始化环境，保存 Application 和上下文
     */
    protected void initAppEnvironment() {
        FhLibApp.application = this;
        appContext = getApplicationContext();
    }

    protected void onBack2App(Activity activity) {
        // Cleared before the intercept check, so a return that a subclass intercepts still counts
        // as being back in the app.
        isRunInBackground = false;
        // 子类可拦截，不显示激活广告
        if (shouldInterceptAliveAdv(activity)) {
            return;
        }
        else {
            checkAndShowAliveAdv(activity);
        }
    }

    private void checkAndShowAliveAdv(Activity activity) {
        endTimeCount = System.currentTimeMillis();
        Lg.d("FhAdvertLib", "[sdk] FhLibApp - checkAndShowAliveAdv() endTimeCount =" + endTimeCount + " ; activity: " + activity);
        // 间隔时间够长，才显示激活广告
        long curIntervalSecondTimeCount = endTimeCount - startTimeCount;
        Lg.d("FhAdvertLib", "[sdk] FhLibApp - checkAndShowAliveAdv() endTimeCount-startTimeCount =" + curIntervalSecondTimeCount);
        if (curIntervalSecondTimeCount > FhLibConfig.getActiveAdvTime()) {
            Lg.d("FhAdvertLib", "[sdk] FhLibApp -  checkAndShowAliveAdv() timestamp is " +
                    " enough to show ad" + activity);
            shouldShowAd = true;
        }
        // 部分页面不展示广告
        if (filterActivity(activity)) {
            shouldShowAd = false;
        }
        Lg.d("FhAdvertLib", "[sdk] FhLibApp - checkAndShowAliveAdv -> shouldShowAd = " + shouldShowAd);
        // 满足条件，显示激活广告
        if (shouldShowAd) {
            shouldShowActiveAdvert(activity);
            // Resetting the flag means a single return shows at most one advert. A flag left true
            // by a filtered page is cleared by the filter check above before it is used.
            shouldShowAd = false;
        }
    }

    protected void shouldShowActiveAdvert(Activity activity) {
        Lg.d("FhAdvertLib", "[sdk] FhLibApp - shouldShowActiveAdvert(), model : " + activeModel);
        // A null model (nothing found in the database yet) means no advert and no container.
        if (activeModel == null) {
            return;
        }
        FrameLayout activeContainer = null;
        // A container is only created when AdvContainerUtil reports that the model's
        // advert_param_2 needs one; otherwise a null container is passed to the loader.
        if (AdvContainerUtil.isNeedContainer(activeModel.getAdvert_param_2())) {
            activeContainer = getActiveContainerView(activity);
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Lg.e(TAG, "shouldShowActiveAdvert() activeModel is null or activity is finished");
            return;
        }
        final FrameLayout finalActiveContainer = activeContainer;
        // The loader receives the page, the model and the optional container. The callback tears
        // the container down on both finish and error, so it never stays over the page after
        // loading ends.
        AdvertLoader.get().loadActive(activeModel, activity, finalActiveContainer,
                new BaseLoadCallback() {
                    @Override
                    public void onFinish() {
                        // Setting GONE first makes hide skip its removeAllViews branch, so hide
                        // only detaches the tagged container from the content view.
                        if (finalActiveContainer != null) {
                            finalActiveContainer.setVisibility(View.GONE);
                            hide(activity, finalActiveContainer);
                        }
                    }

                    @Override
                    public void onError(int errId, String errMsg) {
                        if (finalActiveContainer != null) {
                            finalActiveContainer.setVisibility(View.GONE);
                            hide(activity, finalActiveContainer);
                        }
                    }
                });
    }

    protected void onLeaveApp(Activity activity) {
        startTimeCount = System.currentTimeMillis();
        Lg.d("FhAdvertLib", "[sdk] FhLibApp - onLeaveApp() startTimeCount =" + startTimeCount + " ; activity: " + activity);
        isRunInBackground = true;
        // Queried only while no model is cached, so the database lookup happens once per process
        // unless it keeps returning null.
        if (activeModel == null) {
            activeModel = DataBaseLoader.searchAdvert("activemulti");
        }
        // 页面已关闭或销毁时记录日志
        if (activity.isFinishing() || activity.isDestroyed()) {
            Lg.d("FhAdvertLib", "[sdk] FhLibApp - onLeaveApp() activity isDestroyed or isFinishing " +
                    " ; activity : " + activity);
        }
    }

    protected boolean filterActivity(Activity activity) {
        boolean shouldFilter = false;
        // With an empty or null list, no page is filtered.
        if (mClsName == null || mClsName.size() == 0) return shouldFilter;
        // A finishing or destroyed page is reported as not filtered.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return shouldFilter;
        }
        // 过滤名单
        for (String shortName : mClsName) {
            String className = activity.getComponentName().getClassName();
            Lg.d("FhAdvertLib", "[sdk] FhLibApp - filterActivity() , shortClassName =" + className);
            // Compares the full component class name, ignoring case, so entries must be fully
            // qualified: "com.x.MainActivity" matches "com.x.mainactivity".
            shouldFilter = shortName.equalsIgnoreCase(className);
            if (shouldFilter) {
                break;
            }
        }
        return shouldFilter;
    }

    // 获取或创建激活广告容器，并置于最上层
    protected FrameLayout getActiveContainerView(Activity ac) {
        ViewGroup view = ac.findViewById(android.R.id.content);
        if (view == null) {
            // Falls back to the window's decor view, which the code casts to FrameLayout, when the
            // content frame is not found.
            view = (FrameLayout) ac.getWindow().getDecorView();
        }
        // 查找已存在的容器，避免重复添加
        FrameLayout container = null;
        if (view != null) {
            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                // Reuses an existing tagged container so a second return does not stack another
                // full-screen layer.
                if (child.getTag() == WINDOW_ACTIVE_AD) {
                    container = (FrameLayout) child;
                    break;
                }
            }
        }
        if (container == null) {
            // Inflated with a null parent, so the layout's own root params are dropped and
            // MATCH_PARENT params are supplied when it is added.
            container = (FrameLayout) LayoutInflater.from(ac).inflate(R.layout.tt_active_ad_container, null);
            container.setTag(WINDOW_ACTIVE_AD);
            FrameLayout.LayoutParams layout =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            view.addView(container, layout);
            container.bringToFront();
            // Clickable so that touches on the advert layer are not passed to the page views
            // underneath.
            container.setClickable(true);
        } else {
            // An existing container is emptied so the new advert starts from a blank layer.
            container.removeAllViews();
        }
        return container;
    }

    protected void hide(Activity ac, FrameLayout container) {
        // 当前正在显示，则直接将广告容器清空并隐藏
        if (container != null && container.getVisibility() == View.VISIBLE) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        // 移除界面上的激活广告容器
        ViewGroup view = ac.findViewById(android.R.id.content);
        if (view == null) {
            view = (ViewGroup) ac.getWindow().getDecorView();
        }
        if (view != null) {
            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                // Finds containers by the same reference-equal tag used when they were created.
                if (child.getTag() == WINDOW_ACTIVE_AD) {
                    view.removeView(child);
                }
            }
        }
    }

    public void addActivity(Activity activity) {
        // Dropping collected references first keeps the duplicate scan and the list size accurate.
        cleanupDestroyedActivities();

        // 检查是否已经存在，避免重复添加
        for (WeakReference<Activity> ref : activityReferences) {
            Activity existingActivity = ref.get();
            // Comparison is by identity, so one activity instance is never listed twice.
            if (existingActivity != null && existingActivity == activity) {
                return; // 已经存在，直接返回
            }
        }
        // 使用弱引用包装Activity，避免内存泄漏
        activityReferences.add(new WeakReference<>(activity));
    }

    public void removeActivity(Activity activity) {
        // 遍历移除 Activity
        Iterator<WeakReference<Activity>> iterator = activityReferences.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> ref = iterator.next();
            Activity a = ref.get();
            // Also removes references whose activity has been collected, so a stop call doubles as
            // a cleanup pass.
            if (a == null || a == activity) {
                iterator.remove();
            }
        }
    }

    /**
     * 清理已销毁的Activity引用
     */
    private void cleanupDestroyedActivities() {
        Iterator<WeakReference<Activity>> iterator = activityReferences.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> ref = iterator.next();
            if (ref.get() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * 退出应用程序，关闭管理的所有Activity
     */
    public void exitApp() {
        Log.d(TAG, "开始退出应用，当前Activity数量: " + getActivityCount());

        // 同步遍历并关闭所有Activity
        synchronized (activityReferences) {
            // 创建临时列表避免并发修改异常
            List<Activity> tempList = new ArrayList<>();
            for (WeakReference<Activity> ref : activityReferences) {
                Activity activity = ref.get();
                if (activity != null && !activity.isFinishing()) {
                    tempList.add(activity);
                }
            }

            // 关闭所有Activity
            for (Activity activity : tempList) {
                activity.finish();
            }

            // 清空列表
            activityReferences.clear();
        }

        Log.d(TAG, "应用退出完成");
    }

    /**
     * 结束进程
     */
    protected void killProcess() {
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
            // Only reached if killProcess throws; the process then ends through System.exit
            // instead.
            System.exit(0);
        }
    }

    /**
     * 获取当前Activity数量
     */
    public int getActivityCount() {
        cleanupDestroyedActivities();
        // Because removeActivity runs on every stop, the count equals pages started and not yet
        // stopped.
        return activityReferences.size();
    }

    /**
     * 获取最后加入的Activity（可能为null）
     */
    public Activity getTopActivity() {
        cleanupDestroyedActivities();
        if (!activityReferences.isEmpty()) {
            WeakReference<Activity> ref = activityReferences.get(activityReferences.size() - 1);
            // May still return null if the last reference is cleared between the cleanup and this
            // read.
            return ref.get();
        }
        return null;
    }

    protected void onPageCreate(Activity activity) {
    }

    protected void onPageDestroyed(Activity activity) {
    }

    /**
     * Subclasses return true to skip the return advert for this page; the background flag has
     * already been cleared by then.
     */
    protected boolean shouldInterceptAliveAdv(Activity activity) {
        return false;
    }

    /**
     * The four abstract hooks run in onCreate in this order: initSdk, initFilterActivity,
     * initDatabaseAndOtherPlugin, checkInitThirdPartySdk.
     */
    protected abstract void initSdk();

    public abstract void initFilterActivity();

    protected abstract void initDatabaseAndOtherPlugin();

    protected abstract void checkInitThirdPartySdk();
}
