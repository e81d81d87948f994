/*
 * Receives WeChat's callback intent and lets the WeChat SDK dispatch it to onReq or onResp. It
 * forwards login codes and pay results to ThirdPartySdkManager, and closes the page after each
 * callback.
 */
package com.fh.tpl.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.fh.library.tools.log.Lg;
import com.fh.tpl.thirdparty.ThirdPartySdkManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调页：把微信返回的登录 / 支付结果交给 ThirdPartySdkManager，然后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = ThirdPartySdkManager.getInstance().getWxApi();
        // 未初始化，或不是微信发来的 intent（SDK 校验不通过）时直接关闭
        if (api == null || !api.handleIntent(getIntent(), this)) {
            Lg.e(TAG, "onCreate() intent not handled");
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Lg.d(TAG, "onResp() type = " + resp.getType() + ", errCode = " + resp.errCode);
        // Login is recognised by the response class and pay by its type code; any other response
        // is only logged before the page closes.
        if (resp instanceof SendAuth.Resp) {
            ThirdPartySdkManager.getInstance().onWxLoginResult(resp.errCode, ((SendAuth.Resp) resp).code, resp.errStr);
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The pay result carries nothing beyond errCode and errStr.
            ThirdPartySdkManager.getInstance().onWxPayResult(resp.errCode, resp.errStr);
        }
        finish();
    }
}
