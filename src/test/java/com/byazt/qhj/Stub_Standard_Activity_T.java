package com.byazt.qhj;

import android.app.Activity;

/** Test page named as a listed ad-SDK stub activity, with no "广告" text. */
public class Stub_Standard_Activity_T extends Activity {
}
