package com.byazt.qhj;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Test page named as one of the ad SDK's stub activities that FhLibApp lists: it shows a "广告" text. */
public class Stub_Standard_Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        TextView adText = new TextView(this);
        adText.setText("广告");
        layout.addView(adText);
        setContentView(layout);
    }
}
