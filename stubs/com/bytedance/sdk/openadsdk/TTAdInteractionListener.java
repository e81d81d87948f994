// Stand-in for the ad SDK's TTAdInteractionListener: extra ad events (the stand-in reports none).
package com.bytedance.sdk.openadsdk;

public interface TTAdInteractionListener {
}
