/*
 * Reports a window focus change to the live room service when run, sending the wrapped activity's
 * mToken field, read by name, and the target activity's canonical class name.
 */
package com.bytedance.android.openliveplugin.stub.activity;

import com.byazt.yt.e;
import com.bytedance.android.live.base.api.IOuterLiveRoomService;
import com.bytedance.android.live.base.api.JavaCallsUtils;
import com.bytedance.android.openliveplugin.LivePluginHelper;

class FocusChangeReporter implements Runnable {
    final StubActivity.SuperActivity superActivity;

    FocusChangeReporter(StubActivity.SuperActivity activity) {
        this.superActivity = activity;
    }

    @Override
    public void run() {
        IOuterLiveRoomService iOuterLiveRoomService = LivePluginHelper.getLiveRoomService();
        // Does nothing when no service is available or no target activity is attached yet.
        if (iOuterLiveRoomService != null && this.superActivity.mTargetActivity != null) {
            try {
                iOuterLiveRoomService.callExpandMethod("report_window_focus_change", JavaCallsUtils.getField(this.superActivity, "mToken"), this.superActivity.mTargetActivity.getClass().getCanonicalName());
            } catch (Throwable throwable) {
                e.pd(throwable);
            }
        }
    }
}
