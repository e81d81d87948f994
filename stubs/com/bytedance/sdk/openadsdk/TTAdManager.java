// Stand-in for the ad SDK's TTAdManager: SDK version, ad natives and the permission request.
package com.bytedance.sdk.openadsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class TTAdManager {
    static final int PERMISSION_REQUEST_CODE = 1001;

    TTAdManager() {
    }

    public String getSDKVersion() {
        return "stand-in-1.0";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * Asks an activity for the runtime permissions that the custom controller allows and that are
     * not granted yet; any other context is left alone.
     */
    public void requestPermissionIfNecessary(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        TTCustomController controller = TTAdSdk.getCustomController();
        List<String> missing = new ArrayList<>();
        addIfMissing(context, controller.isCanUseLocation(), Manifest.permission.ACCESS_COARSE_LOCATION, missing);
        addIfMissing(context, controller.isCanUsePhoneState(), Manifest.permission.READ_PHONE_STATE, missing);
        addIfMissing(context, controller.isCanUseWriteExternal(), Manifest.permission.WRITE_EXTERNAL_STORAGE, missing);
        if (!missing.isEmpty()) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    private static void addIfMissing(Context context, boolean allowed, String permission, List<String> missing) {
        if (allowed && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            missing.add(permission);
        }
    }
}
