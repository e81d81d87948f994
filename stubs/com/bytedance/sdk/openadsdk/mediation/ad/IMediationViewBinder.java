// Stand-in for the ad SDK's IMediationViewBinder: view ids of a self-rendered layout (unused by the stand-in's ads).
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationViewBinder {
}
