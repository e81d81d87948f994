// Stand-in for the ad SDK live plugin's com.bytedance.android.openliveplugin.stub.activity.StubActivity:
// its SuperActivity is the host-side activity that stands for a plugin activity (mTargetActivity,
// with the window token mToken) and reports each window focus gain through FocusChangeReporter.
package com.bytedance.android.openliveplugin.stub.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public class StubActivity {

    public static class SuperActivity extends Activity {
        public Activity mTargetActivity;
        public IBinder mToken;

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            if (hasFocus) {
                new Handler(Looper.getMainLooper()).post(new FocusChangeReporter(this));
            }
        }
    }
}
