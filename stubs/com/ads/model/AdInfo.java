// Stand-in for the ad SDK's com.ads.model.AdInfo: the ad a template is asked for.
package com.ads.model;

public class AdInfo {
}
