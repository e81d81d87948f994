/*
 * Base class for one advert load. It holds the request parameters, and startLoad runs the subclass
 * steps in a fixed order: prepare parameters, check for local errors, then request the advert. The
 * pushData overloads turn local errors, SDK errors or plain text into one string, and getAdvConfig
 * describes the advert configuration as JSON.
 */
package com.fh.library.advert.factory;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.fh.library.advert.callback.BaseLoadCallback;
import com.fh.library.advert.model.AdvertParams;
import com.fh.library.advert.model.ErrorParams;
import com.fh.library.tools.log.Lg;
import com.fh.library.tools.net.model.AdvertModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告加载器基类：initParams -> catchError -> loadAd
 */
public abstract class AbsAdvLoaderFactory {
    private static final String TAG = "AbsAdvLoaderFactory";

    protected AdvertParams advertParams;
    protected AdvertModel advertModel;
    protected String posId;
    protected TTAdNative mTTAdNative;

    /**
     * The parameters must carry an advert model, because its posId is read here; a null model
     * throws NullPointerException during construction.
     */
    public AbsAdvLoaderFactory(AdvertParams advertParams) {
        this.advertParams = advertParams;
        this.advertModel = advertParams.getAdvertModel();
        this.posId = advertModel.getPosId();
    }

    public abstract void loadCallback(BaseLoadCallback callback);

    public abstract void onRelease();

    protected abstract void initParams();

    /**
     * @return true 表示已发现并上报错误，不再请求广告
     */
    protected abstract boolean catchError();

    protected abstract void loadAd();

    /**
     * initParams runs first so catchError can check the values it prepared; when catchError
     * returns true, no advert request is made.
     */
    protected void startLoad() {
        initParams();
        if (catchError()) {
            Lg.e(TAG, "startLoad() stopped by catchError, posId = " + posId);
            return;
        }
        loadAd();
    }

    protected String pushData(ErrorParams error) {
        return pushData(error.getCode(), error.getMsg());
    }

    protected String pushData(CSJAdError error) {
        return pushData(error.getCode(), error.getMsg());
    }

    protected String pushData(String msg) {
        return msg;
    }

    /**
     * Formats an error as "code : msg"; for example, pushData(1004, "x") gives "1004 : x".
     */
    protected String pushData(int code, String msg) {
        return String.format("%d : %s", code, msg);
    }

    /**
     * 请求记录中携带的广告配置
     */
    protected String getAdvConfig() {
        // If a put fails, the error is logged and the JSON built so far is still returned.
        JSONObject config = new JSONObject();
        try {
            config.put("name", advertModel.getName());
            config.put("posId", posId);
            // "type" carries advert_param_2, the same field AdvertLoader.loadActive uses to pick a
            // loader.
            config.put("type", advertModel.getAdvert_param_2());
            config.put("width", advertModel.getWidth());
            config.put("height", advertModel.getHeight());
        } catch (JSONException e) {
            Lg.e(TAG, "getAdvConfig() " + e.getMessage());
        }
        return config.toString();
    }
}
