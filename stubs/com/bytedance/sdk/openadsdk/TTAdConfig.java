// Stand-in for the ad SDK's TTAdConfig: the app id, app name, flags and custom controller given to init.
package com.bytedance.sdk.openadsdk;

/**
 * Keeps the app id and custom controller for TTAdSdk to read back; the app name, debug and
 * mediation flags are stored but never read.
 */
public class TTAdConfig {
    private String appId;
    private String appName;
    private boolean debug;
    private boolean useMediation;
    private TTCustomController customController;

    private TTAdConfig() {
    }

    String getAppId() {
        return appId;
    }

    TTCustomController getCustomController() {
        return customController;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            config.useMediation = useMediation;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            config.customController = controller;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
