package com.fh.tpl.wxapi;

/**
 * 微信支付回调页：与 WXEntryActivity 相同，支付结果交给 ThirdPartySdkManager.onWxPayResult
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
