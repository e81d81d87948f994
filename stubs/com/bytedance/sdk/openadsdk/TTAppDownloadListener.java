// Stand-in for the ad SDK's TTAppDownloadListener: app download progress (the stand-in has no downloads, so nothing is reported).
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
