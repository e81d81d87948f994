// Stand-in for the ad SDK's ComplianceInfo: an ad's compliance details (the stand-in's ads have none).
package com.bytedance.sdk.openadsdk;

public interface ComplianceInfo {
}
