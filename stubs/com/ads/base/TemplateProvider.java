// Stand-in for the ad SDK's com.ads.base.TemplateProvider: the template host, which asks a provider
// for the layout template of an ad.
package com.ads.base;

import com.ads.model.AdInfo;

public abstract class TemplateProvider {
    public abstract String getTemplate(AdInfo info, int type, int id);
}
