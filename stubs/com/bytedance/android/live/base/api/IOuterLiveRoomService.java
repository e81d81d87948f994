// Stand-in for the ad SDK live plugin's com.bytedance.android.live.base.api.IOuterLiveRoomService:
// the live room service the host installs; callExpandMethod carries named calls to it.
package com.bytedance.android.live.base.api;

public interface IOuterLiveRoomService {
    Object callExpandMethod(String method, Object... args);
}
