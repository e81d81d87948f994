// Stand-in for one of the ad SDK's own pages (com.byazt.qhj.Stub_Standard_Activity), in which the SDK
// shows its full-screen video ads (interstitial, reward); the video is VideoScreen's.
package com.byazt.qhj;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.VideoScreen;

public class Stub_Standard_Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!VideoScreen.playIn(this)) {
            finish();
        }
    }
}
