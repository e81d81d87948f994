/*
 * Answers Flutter method-channel calls for WeChat login and pay, QQ login and Alipay payment,
 * replying on the given Result with a map on success or with an error code and message. WeChat
 * calls park their Result in ThirdPartySdkManager before the SDK request is sent, and answer at
 * once only when sending fails. QQ login also parks its Result there; the SDK listener takes it
 * back, and a second request fetches the profile before replying. Alipay runs its blocking payment
 * call on a new thread and replies on the UI thread.
 */
package com.fh.tpl.thirdparty;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThirdPartyChannelHandler implements MethodChannel.MethodCallHandler {

    /**
     * The Dart side has to use this exact channel name for its calls to reach this handler.
     */
    public static final String CHANNEL_NAME = "f_tpl/thirdParty";

    private static final String TAG = "ThirdPartyChannel";

    /**
     * Used to start the QQ login, the profile request and the Alipay task, and to post the Alipay
     * reply back to the UI thread.
     */
    private final Activity activity;

    public ThirdPartyChannelHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Unknown method names get notImplemented, so the Dart side receives a not-implemented
        // error rather than no reply.
        switch (call.method) {
            case "wechatLogin":
                handleWechatLogin(call, result);
                break;
            case "wechatPay":
                handleWechatPay(call, result);
                break;
            case "qqLogin":
                handleQQLogin(call, result);
                break;
            case "alipay":
                handleAlipay(call, result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    private void handleWechatLogin(MethodCall call, MethodChannel.Result result) {
        ThirdPartySdkManager mgr = ThirdPartySdkManager.getInstance();
        // Both checks reply immediately: a missing API object gives NOT_INITIALIZED, and a missing
        // WeChat app gives WX_NOT_INSTALLED.
        if (mgr.getWxApi() == null) {
            result.error("NOT_INITIALIZED", "微信 SDK 未初始化", null);
            return;
        }
        if (!mgr.getWxApi().isWXAppInstalled()) {
            result.error("WX_NOT_INSTALLED", "未安装微信", null);
            return;
        }
        String state = call.argument("state");
        // The Result is stored before sending so it is there when the login response arrives; if
        // the send fails, it is cleared and the error is given here. state is whatever the call
        // passed, and may be null.
        mgr.setPendingWxLoginResult(result);
        boolean sent = mgr.sendWxLoginReq(state);
        if (!sent) {
            mgr.setPendingWxLoginResult(null);
            result.error("WX_SEND_FAILED", "发送微信登录请求失败", null);
        }
    }

    private void handleWechatPay(MethodCall call, MethodChannel.Result result) {
        ThirdPartySdkManager mgr = ThirdPartySdkManager.getInstance();
        if (mgr.getWxApi() == null) {
            result.error("NOT_INITIALIZED", "微信 SDK 未初始化", null);
            return;
        }
        if (!mgr.getWxApi().isWXAppInstalled()) {
            result.error("WX_NOT_INSTALLED", "未安装微信", null);
            return;
        }
        // The whole argument object is handed to the manager as the pay request fields; a null
        // payload is rejected with INVALID_ARGS.
        Map<String, Object> args = (Map<String, Object>) call.arguments;
        if (args == null) {
            result.error("INVALID_ARGS", "缺少支付参数", null);
            return;
        }
        mgr.setPendingWxPayResult(result);
        boolean sent = mgr.sendWxPayReq(args);
        if (!sent) {
            mgr.setPendingWxPayResult(null);
            result.error("WX_SEND_FAILED", "发送微信支付请求失败", null);
        }
    }

    private void handleQQLogin(MethodCall call, MethodChannel.Result result) {
        ThirdPartySdkManager mgr = ThirdPartySdkManager.getInstance();
        Tencent tencent = mgr.getTencent();
        if (tencent == null) {
            result.error("NOT_INITIALIZED", "QQ SDK 未初始化", null);
            return;
        }
        // Stored before login so each listener callback can take it back. When
        // consumePendingQQLoginResult returns null there is nothing to answer, and the callback
        // returns.
        mgr.setPendingQQLoginResult(result);
        tencent.login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                MethodChannel.Result pending = mgr.consumePendingQQLoginResult();
                if (pending == null) return;
                try {
                    // Missing keys read as empty strings, and expiresIn reads as 0. A response
                    // that is not a JSONObject throws and is reported as QQ_PARSE_ERROR.
                    JSONObject json = (JSONObject) response;
                    String openId = json.optString("openid");
                    String accessToken = json.optString("access_token");
                    long expiresIn = json.optLong("expires_in");
                    // The session is set on the Tencent object before the profile request, which
                    // is built from tencent.getQQToken(); expiresIn is passed as a decimal string.
                    tencent.setOpenId(openId);
                    tencent.setAccessToken(accessToken, String.valueOf(expiresIn));
                    // From here on the Flutter call is answered only by the profile request, which
                    // carries both the token and the profile fields.
                    fetchQQUserInfo(tencent, openId, accessToken, expiresIn, pending);
                } catch (Exception e) {
                    pending.error("QQ_PARSE_ERROR", e.getMessage(), null);
                }
            }

            @Override
            public void onError(UiError uiError) {
                MethodChannel.Result pending = mgr.consumePendingQQLoginResult();
                if (pending == null) return;
                String msg = uiError != null ? uiError.errorMessage : "未知错误";
                pending.error("QQ_LOGIN_ERROR", msg, null);
            }

            @Override
            public void onCancel() {
                MethodChannel.Result pending = mgr.consumePendingQQLoginResult();
                if (pending == null) return;
                pending.error("QQ_LOGIN_CANCELLED", "用户取消 QQ 登录", null);
            }

            @Override
            public void onWarning(int code) {
                // Warnings are only logged and leave the Result pending.
                Log.w(TAG, "QQ login warning: " + code);
            }
        });
    }

    /**
     * Replies with openId, accessToken, expiresIn, nickname and avatarUrl. Any listener outcome
     * other than a warning ends the call, as an error when the profile cannot be read or is
     * cancelled.
     */
    private void fetchQQUserInfo(Tencent tencent, String openId,
                                 String accessToken, long expiresIn,
                                 MethodChannel.Result result) {
        UserInfo userInfo = new UserInfo(activity, tencent.getQQToken());
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    JSONObject json = (JSONObject) response;
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("openId", openId);
                    resultMap.put("accessToken", accessToken);
                    resultMap.put("expiresIn", expiresIn);
                    resultMap.put("nickname", json.optString("nickname", ""));
                    // Prefers figureurl_qq_2 and falls back to figureurl_qq_1; if both are
                    // missing, avatarUrl is an empty string.
                    String avatarUrl = json.optString("figureurl_qq_2", "");
                    if (avatarUrl.isEmpty()) {
                        avatarUrl = json.optString("figureurl_qq_1", "");
                    }
                    resultMap.put("avatarUrl", avatarUrl);
                    result.success(resultMap);
                } catch (Exception e) {
                    result.error("QQ_USERINFO_ERROR", e.getMessage(), null);
                }
            }

            @Override
            public void onError(UiError uiError) {
                String msg = uiError != null ? uiError.errorMessage : "获取用户信息失败";
                result.error("QQ_USERINFO_ERROR", msg, null);
            }

            @Override
            public void onCancel() {
                result.error("QQ_USERINFO_CANCELLED", "获取用户信息被取消", null);
            }

            @Override
            public void onWarning(int code) {
                Log.w(TAG, "QQ getUserInfo warning: " + code);
            }
        });
    }

    private void handleAlipay(MethodCall call, MethodChannel.Result result) {
        // A missing or empty orderInfo is rejected before any thread is started.
        String orderInfo = call.argument("orderInfo");
        if (orderInfo == null || orderInfo.isEmpty()) {
            result.error("INVALID_ARGS", "缺少 orderInfo 参数", null);
            return;
        }

        // payV2 blocks until the payment flow ends, so it runs off the main thread. The reply is
        // posted back with runOnUiThread because Flutter Result methods are meant to be called on
        // the platform main thread.
        new Thread(() -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> payResult = alipay.payV2(orderInfo, true);

            activity.runOnUiThread(() -> {
                Map<String, Object> resultMap = new HashMap<>();
                String resultStatus = payResult.get("resultStatus");
                // Each of the three keys falls back to an empty string, so the returned map holds
                // no nulls.
                resultMap.put("resultStatus", resultStatus != null ? resultStatus : "");
                resultMap.put("result", payResult.get("result") != null ? payResult.get("result") : "");
                resultMap.put("memo", payResult.get("memo") != null ? payResult.get("memo") : "");

                // Only resultStatus "9000" counts as success. Any other status, including a
                // missing one, goes to ALIPAY_ERROR with the same map as details. The message is
                // the memo when it is non-empty; otherwise it reads, for example,
                // "resultStatus=null" when both memo and status are absent.
                if ("9000".equals(resultStatus)) {
                    result.success(resultMap);
                } else {
                    String memo = payResult.get("memo");
                    result.error("ALIPAY_ERROR",
                            memo != null && !memo.isEmpty() ? memo : "resultStatus=" + resultStatus,
                            resultMap);
                }
            });
        }).start();
    }
}
