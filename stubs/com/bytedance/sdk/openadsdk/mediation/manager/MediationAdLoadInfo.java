// Stand-in for the ad SDK's MediationAdLoadInfo: one network's load result (its rit, error code and message).
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdLoadInfo {
    String getMediationRit();

    int getErrCode();

    String getErrMsg();
}
