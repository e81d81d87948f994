/*
 * Keeps one process-wide holder for the WeChat and QQ SDK handles and the app ids passed to
 * init(). The Flutter-facing code stores a MethodChannel.Result through a setPending* method and
 * then sends a request with sendWxLoginReq or sendWxPayReq. The SDK callback later reaches
 * onWxLoginResult or onWxPayResult, or consumePendingQQLoginResult for QQ, which takes the stored
 * Result, clears its slot and answers it. For a successful WeChat login, the returned code is
 * exchanged on a background thread through two HTTP GETs, first for an access token and then for
 * the user profile, and the answer is posted back to the main looper. init() has to run first,
 * because both send methods return false while wxApi is null.
 */
package com.fh.tpl.thirdparty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 第三方 SDK 管理器 —— 微信登录/支付、QQ 登录
 */
public class ThirdPartySdkManager {

    private static final String TAG = "ThirdPartySdkManager";

    // ========================================================================
    //  微信开放平台 AppId / AppSecret（由 init() 传入）
    // ========================================================================
    private String wechatAppId;
    private String wechatAppSecret;

    /**
     * volatile makes the double-checked locking in getInstance() publish a fully constructed
     * object to other threads.
     */
    private static volatile ThirdPartySdkManager sInstance;

    /**
     * The outer null check skips locking once the instance exists, and the inner check under the
     * class lock stops two racing threads from each creating one.
     */
    public static ThirdPartySdkManager getInstance() {
        if (sInstance == null) {
            synchronized (ThirdPartySdkManager.class) {
                if (sInstance == null) sInstance = new ThirdPartySdkManager();
            }
        }
        return sInstance;
    }

    /**
     * Private, so getInstance() is the only way to get an instance.
     */
    private ThirdPartySdkManager() {}

    private IWXAPI wxApi;
    private String tencentAppId;

    /** QQ 开放平台 SDK 实例，由 init() 创建 */
    private Tencent tencent;

    /** 等待结果的 MethodChannel.Result（单次调用模式） */
    private MethodChannel.Result pendingWxLoginResult;
    /**
     * Each flow has one slot, so only one request per flow can be waiting at a time.
     */
    private MethodChannel.Result pendingWxPayResult;
    private MethodChannel.Result pendingQQLoginResult;

    /**
     * Bound to the main looper so that results produced on the login worker thread are delivered
     * back on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 初始化 SDK
     *
     * @param context              Context（内部使用其 ApplicationContext）
     * @param wechatId             微信 AppId
     * @param wechatAppSecretParam 微信 AppSecret（用于换取 access_token）
     * @param tencentId            QQ AppId
     */
    public void init(Context context, String wechatId, String wechatAppSecretParam, String tencentId) {
        // The getters below fall back to "" for these ids if init() has not run yet.
        wechatAppId = wechatId;
        wechatAppSecret = wechatAppSecretParam;
        tencentAppId = tencentId;

        // The application context is used so the SDK handle does not hold on to the calling
        // activity.
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), wechatId, true);
        wxApi.registerApp(wechatId);

        tencent = Tencent.createInstance(tencentId, context.getApplicationContext());

        Log.d(TAG, "ThirdPartySdkManager initialized");
    }

    public IWXAPI getWxApi() { return wxApi; }
    public Tencent getTencent() { return tencent; }
    /**
     * These return "" rather than null when init() was never called.
     */
    public String getWechatAppId() { return wechatAppId != null ? wechatAppId : ""; }
    public String getWechatAppSecret() { return wechatAppSecret != null ? wechatAppSecret : ""; }
    public String getTencentAppId() { return tencentAppId != null ? tencentAppId : ""; }

    // ========================================================================
    //  微信登录
    // ========================================================================

    /** 保存 Flutter 端发起的微信登录 Result */
    public void setPendingWxLoginResult(MethodChannel.Result result) {
        // A login that is still waiting is failed with CANCELLED before it is replaced, so the
        // earlier Dart call completes instead of never returning.
        if (pendingWxLoginResult != null) {
            pendingWxLoginResult.error("CANCELLED", "被新的登录请求取消", null);
        }
        pendingWxLoginResult = result;
    }

    /**
     * 微信登录回调
     *
     * errCode 0 时，在子线程请求微信 OpenAPI 获取 openId / nickname / avatarUrl，
     * 再回调 Flutter。Flutter 端收到的 map 包含：errCode、code、openId、nickname、avatarUrl。
     */
    public void onWxLoginResult(int errCode, String code, String errMsg) {
        // Returns silently when no request is waiting, for example on a second callback for a
        // request that was already answered.
        if (pendingWxLoginResult == null) return;
        // The slot is cleared before answering, so a late or duplicate callback stops at the check
        // above instead of answering the same Result twice.
        MethodChannel.Result result = pendingWxLoginResult;
        pendingWxLoginResult = null;

        // Success needs both errCode 0 and a non-null code. For example, errCode -2 with a null
        // errMsg gives the error message "errCode=-2".
        if (errCode == 0 && code != null) {
            // 在子线程中请求微信 API 获取用户信息
            new Thread(() -> {
                try {
                    // This is a blocking network call, which is why it runs on this new thread
                    // rather than on the caller's thread.
                    Map<String, Object> data = fetchWxUserInfo(code);
                    // The Result is answered through mainHandler because Flutter channel replies
                    // must be sent on the platform main thread.
                    mainHandler.post(() -> result.success(data));
                } catch (Exception e) {
                    Log.e(TAG, "fetchWxUserInfo failed", e);
                    // Any failure ends here as WX_LOGIN_ERROR with the exception message: a
                    // network error, an errcode response, or a missing JSON key.
                    mainHandler.post(() -> result.error("WX_LOGIN_ERROR", e.getMessage(), null));
                }
            }).start();
        } else {
            String msg = errMsg != null ? errMsg : "errCode=" + errCode;
            // The failure path replies directly on the calling thread without going through
            // mainHandler.
            result.error("WX_LOGIN_ERROR", msg, null);
        }
    }

    /**
     * 在子线程中同步调用微信 OpenAPI (阻塞调用，请勿在主线程调用)
     * <ol>
     *   <li>GET https://api.weixin.qq.com/sns/oauth2/access_token  换取 access_token + openid</li>
     *   <li>GET https://api.weixin.qq.com/sns/userinfo               换取 nickname + avatar</li>
     * </ol>
     */
    private Map<String, Object> fetchWxUserInfo(String wxCode) throws Exception {
        // 1. 用 code 换 access_token
        String tokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token"
                + "?appid=" + wechatAppId
                + "&secret=" + wechatAppSecret
                + "&code=" + wxCode
                + "&grant_type=authorization_code";
        // A response with a non-zero errcode is turned into an exception carrying errmsg.
        JSONObject tokenJson = httpGetJson(tokenUrl);
        if (tokenJson.has("errcode") && tokenJson.getInt("errcode") != 0) {
            throw new Exception("获取 access_token 失败: " + tokenJson.optString("errmsg"));
        }
        // If there is no errcode and no access_token or openid either, getString throws a
        // JSONException, which takes the same error path.
        String accessToken = tokenJson.getString("access_token");
        String openId = tokenJson.getString("openid");

        // 2. 用 access_token + openid 换用户信息
        String userUrl = "https://api.weixin.qq.com/sns/userinfo"
                + "?access_token=" + accessToken
                + "&openid=" + openId;
        // The profile response is not checked for errcode, so missing fields become "" through
        // optString below.
        JSONObject userJson = httpGetJson(userUrl);

        // This map holds the five keys Flutter receives. errCode is always 0 here, because
        // failures throw before reaching this point.
        Map<String, Object> data = new HashMap<>();
        data.put("errCode", 0);
        data.put("code", wxCode);
        data.put("openId", openId);
        data.put("nickname", userJson.optString("nickname", ""));
        data.put("avatarUrl", userJson.optString("headimgurl", ""));
        return data;
    }

    /** 同步 HTTP GET，返回解析后的 JSONObject（阻塞，子线程使用） */
    private static JSONObject httpGetJson(String urlStr) throws Exception {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Connecting and reading each time out after 10 seconds, and the timeout is thrown to the
        // caller.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // For an HTTP error status getInputStream throws, so non-2xx replies also reach the
            // caller as exceptions.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Reads 1 KB chunks until read() returns -1, then decodes the whole body as UTF-8 at
            // once, so multi-byte characters split across chunks stay intact.
            while ((n = is.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return new JSONObject(bos.toString("UTF-8"));
        } finally {
            // The connection is released even when reading or JSON parsing throws.
            conn.disconnect();
        }
    }

    // ========================================================================
    //  微信支付
    // ========================================================================

    /** 保存 Flutter 端发起的微信支付 Result */
    public void setPendingWxPayResult(MethodChannel.Result result) {
        // A payment that is still waiting is failed with CANCELLED, the same way as for login.
        if (pendingWxPayResult != null) {
            pendingWxPayResult.error("CANCELLED", "被新的支付请求取消", null);
        }
        pendingWxPayResult = result;
    }

    /** 微信支付回调 */
    public void onWxPayResult(int errCode, String errStr) {
        // Takes and clears the slot, so each stored Result is answered once.
        if (pendingWxPayResult == null) return;
        MethodChannel.Result result = pendingWxPayResult;
        pendingWxPayResult = null;

        // errCode is always included and errStr only when non-null. The same map is sent as the
        // error details, so Dart can read errCode on failure too.
        Map<String, Object> data = new HashMap<>();
        data.put("errCode", errCode);
        if (errStr != null) data.put("errStr", errStr);

        // Only 0 counts as success. For example, errCode -2 with a null errStr gives
        // error("WX_PAY_ERROR", "errCode=-2", {errCode: -2}).
        if (errCode == 0) {
            result.success(data);
        } else {
            String msg = errStr != null ? errStr : "errCode=" + errCode;
            result.error("WX_PAY_ERROR", msg, data);
        }
    }

    // ========================================================================
    //  QQ 登录
    // ========================================================================

    /** 保存 Flutter 端发起的 QQ 登录 Result */
    public void setPendingQQLoginResult(MethodChannel.Result result) {
        // Replacing a waiting QQ login fails the old one with CANCELLED first.
        if (pendingQQLoginResult != null) {
            pendingQQLoginResult.error("CANCELLED", "被新的登录请求取消", null);
        }
        pendingQQLoginResult = result;
    }

    /**
     * Returns the waiting QQ Result, or null if there is none, and clears the slot. The caller is
     * then the only one responsible for answering it.
     */
    public MethodChannel.Result consumePendingQQLoginResult() {
        MethodChannel.Result r = pendingQQLoginResult;
        pendingQQLoginResult = null;
        return r;
    }

    // ========================================================================
    //  发起微信请求的辅助方法
    // ========================================================================

    /**
     * 构造并发送微信支付请求
     *
     * @param payMap Flutter 传来的支付参数 Map
     * @return true 表示请求已发出；false 表示失败
     */
    public boolean sendWxPayReq(Map<String, Object> payMap) {
        // Returns false before init() has created the WeChat handle.
        if (wxApi == null) return false;

        PayReq req = new PayReq();
        // Each value is cast to String, so a non-string value in payMap throws ClassCastException.
        // A missing key gives null.
        req.appId = (String) payMap.get("appId");
        req.partnerId = (String) payMap.get("partnerId");
        req.prepayId = (String) payMap.get("prepayId");
        req.nonceStr = (String) payMap.get("nonceStr");
        req.timeStamp = (String) payMap.get("timeStamp");
        req.packageValue = (String) payMap.get("packageValue");
        req.sign = (String) payMap.get("sign");

        // Only appId and packageValue get defaults: the initialised app id and "Sign=WXPay". The
        // other fields are sent as given, even if null.
        if (req.appId == null) req.appId = wechatAppId;
        if (req.packageValue == null) req.packageValue = "Sign=WXPay";

        return wxApi.sendReq(req);
    }

    /**
     * 发起微信登录请求
     *
     * @param state 防 CSRF 的随机字符串
     */
    public boolean sendWxLoginReq(String state) {
        // Returns false before init().
        if (wxApi == null) return false;

        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-profile scope that the later sns/userinfo call in fetchWxUserInfo
        // depends on.
        req.scope = "snsapi_userinfo";
        // A fixed state string is used when the caller passes null.
        req.state = state != null ? state : "wechat_sdk_login";

        return wxApi.sendReq(req);
    }
}
