// Stand-in for the ad SDK's DownloadStatusController: control of an app download (the stand-in has no downloads).
package com.bytedance.sdk.openadsdk;

public interface DownloadStatusController {
}
