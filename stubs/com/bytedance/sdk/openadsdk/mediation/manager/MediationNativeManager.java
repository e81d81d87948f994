// Stand-in for the ad SDK's MediationNativeManager: tells a template (express) ad from a self-rendered one.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationNativeManager {
    boolean isExpress();
}
