// Stand-in for the QQ SDK's com.tencent.connect.UserInfo: the user-info request of a QQ session.
// Without QQ nothing can be fetched, so it answers onError: not signed in while the token has no
// openid, else QQ is not installed.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        String openId = token == null ? null : token.getOpenId();
        if (openId == null || openId.isEmpty()) {
            listener.onError(new UiError(-1, "未登录QQ", "not signed in"));
        } else {
            listener.onError(new UiError(-1, "未安装QQ", "QQ is not installed"));
        }
    }
}
