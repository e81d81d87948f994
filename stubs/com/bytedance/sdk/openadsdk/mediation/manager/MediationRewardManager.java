// Stand-in for the ad SDK's MediationRewardManager: the per-network load results of a reward ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.List;

public interface MediationRewardManager {
    List<MediationAdLoadInfo> getAdLoadInfo();
}
