// Stand-in for the ad SDK's TTCustomController: what the app lets the SDK use; everything by default.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    /** Location; when allowed, requestPermissionIfNecessary may ask for ACCESS_COARSE_LOCATION. */
    public boolean isCanUseLocation() {
        return true;
    }

    /** Phone state (device ids); when allowed, READ_PHONE_STATE may be asked for. */
    public boolean isCanUsePhoneState() {
        return true;
    }

    /** External storage; when allowed, WRITE_EXTERNAL_STORAGE may be asked for. */
    public boolean isCanUseWriteExternal() {
        return true;
    }
}
