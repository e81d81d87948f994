// Stand-in for the ad SDK live plugin's com.bytedance.android.openliveplugin.LivePluginHelper: holds
// the live room service that the host installs (none until then).
package com.bytedance.android.openliveplugin;

import com.bytedance.android.live.base.api.IOuterLiveRoomService;

public final class LivePluginHelper {
    private static volatile IOuterLiveRoomService liveRoomService;

    private LivePluginHelper() {
    }

    public static IOuterLiveRoomService getLiveRoomService() {
        return liveRoomService;
    }

    public static void setLiveRoomService(IOuterLiveRoomService service) {
        liveRoomService = service;
    }
}
