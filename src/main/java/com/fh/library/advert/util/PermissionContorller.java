/*
 * Tells the advert SDK which device capabilities it may use: location only if the app already
 * holds coarse location permission, phone state never, and external storage writes always.
 */
package com.fh.library.advert.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.TTCustomController;

/**
 * 广告 SDK 的隐私控制：SDK 可以使用哪些设备能力
 */
public class PermissionContorller extends TTCustomController {
    private final Context mContext;

    public PermissionContorller(Context context) {
        // The application context is stored so the controller does not keep an Activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * 位置：仅当用户已给应用授权时才允许 SDK 使用，SDK 不为此申请权限
     */
    @Override
    public boolean isCanUseLocation() {
        // The permission is read on each call, so the answer follows the app's current grant
        // state.
        return mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 手机状态（IMEI 等设备标识）：不允许
     */
    @Override
    public boolean isCanUsePhoneState() {
        return false;
    }

    /**
     * 外部存储写入：允许（下载类广告保存安装包）
     */
    @Override
    public boolean isCanUseWriteExternal() {
        return true;
    }
}
