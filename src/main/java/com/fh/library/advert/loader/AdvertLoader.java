/*
 * Single entry point for loading adverts. Each public method first checks VIP status, and a VIP
 * user gets onFinish at once with no advert. Otherwise it builds an AdvertParams and hands it to
 * the matching loader. loadActive picks one of these methods from the advert's type field.
 */
package com.fh.library.advert.loader;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fh.library.advert.callback.BaseLoadCallback;
import com.fh.library.advert.callback.FeedMultiLoadBack;
import com.fh.library.advert.callback.RewardLoadCallback;
import com.fh.library.advert.init.AdvertInitiator;
import com.fh.library.advert.interfacer.VipStatusInterface;
import com.fh.library.advert.model.AdvertParams;
import com.fh.library.tools.log.Lg;
import com.fh.library.tools.net.model.AdvertModel;

/**
 * 广告加载入口：每种广告一个方法，VIP 用户不加载广告，直接回调 onFinish
 */
public class AdvertLoader {
    private static final String TAG = "AdvertLoader";

    /**
     * Holder idiom: the instance is created on first call to get(), and class loading keeps that
     * creation thread-safe.
     */
    private static class Holder {
        private static final AdvertLoader instance = new AdvertLoader();
    }

    public static AdvertLoader get() {
        return Holder.instance;
    }

    private AdvertLoader() {
    }

    /**
     * 开屏广告，铺满容器
     */
    public void loadSplash(Activity activity, ViewGroup container, AdvertModel model, BaseLoadCallback callback) {
        if (skipForVip(callback)) {
            return;
        }
        // Count is 0 for single-advert types; only loadFeedMulti passes a real count.
        new SplashAdvLoader(params(activity, container, model, 0)).loadCallback(callback);
    }

    /**
     * 横幅广告，宽度取容器宽度
     */
    public void loadBanner(Activity activity, ViewGroup container, AdvertModel model, BaseLoadCallback callback) {
        if (skipForVip(callback)) {
            return;
        }
        new BannerAdvLoader(params(activity, container, model, 0)).loadCallback(callback);
    }

    /**
     * 新插屏（全屏视频）广告
     */
    public void loadNewInsert(Activity activity, AdvertModel model, BaseLoadCallback callback) {
        if (skipForVip(callback)) {
            return;
        }
        // Full-screen types pass a null container.
        new NewInsertAdvLoader(params(activity, null, model, 0)).loadCallback(callback);
    }

    /**
     * 激励视频广告
     */
    public void loadReward(Activity activity, AdvertModel model, RewardLoadCallback callback) {
        if (skipForVip(callback)) {
            return;
        }
        new RewardAdvLoader(params(activity, null, model, 0)).loadCallback(callback);
    }

    /**
     * 单个信息流广告，放入容器
     */
    public void loadFeedSingle(Activity activity, ViewGroup container, AdvertModel model, BaseLoadCallback callback) {
        if (skipForVip(callback)) {
            return;
        }
        new FeedSingleAdvLoader(params(activity, container, model, 0)).loadCallback(callback);
    }

    /**
     * 多个信息流广告，通过 FeedMultiLoadBack 返回
     */
    public void loadFeedMulti(Activity activity, AdvertModel model, int count, FeedMultiLoadBack callback) {
        if (skipForVip(callback)) {
            return;
        }
        // The callback is a FeedMultiLoadBack, so the ads list can be delivered through
        // onLoadFeedAds.
        new FeedMultiAdvLoader(params(activity, null, model, count)).loadCallback(callback);
    }

    /**
     * 激活广告：按 advert_param_2 选择加载器，需要容器的类型放入 container，其余为新插屏
     */
    public void loadActive(AdvertModel model, Activity activity, FrameLayout container, BaseLoadCallback callback) {
        // Worked example: type "51" loads a banner, and "41" or "0" loads a single feed. Any other
        // value, including null (since "1".equals(null) is false), falls through to a new-insert
        // advert.
        String type = model.getAdvert_param_2();
        Lg.d(TAG, "loadActive(), type = " + type);
        if ("1".equals(type)) {
            loadSplash(activity, container, model, callback);
        } else if ("51".equals(type)) {
            loadBanner(activity, container, model, callback);
        } else if ("41".equals(type) || "0".equals(type)) {
            loadFeedSingle(activity, container, model, callback);
        } else {
            loadNewInsert(activity, model, callback);
        }
    }

    /**
     * A null VipStatusInterface counts as a non-VIP user. For a VIP user, onFinish is called
     * synchronously inside the load call, so callers must be ready for that before the call
     * returns.
     */
    private boolean skipForVip(BaseLoadCallback callback) {
        VipStatusInterface vipStatus = AdvertInitiator.get().getVipStatusInterface();
        if (vipStatus != null && vipStatus.isVip()) {
            Lg.d(TAG, "VIP user, no advert");
            if (callback != null) {
                callback.onFinish();
            }
            return true;
        }
        return false;
    }

    /**
     * The activity serves as both context and activity, so a null activity leaves both null in the
     * parameters.
     */
    private static AdvertParams params(Activity activity, ViewGroup container, AdvertModel model, int count) {
        return new AdvertParams.Builder()
                .setContext(activity)
                .setActivity(activity)
                .setContainer(container)
                .setCount(count)
                .setAdvertModel(model)
                .build();
    }
}
