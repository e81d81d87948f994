// Stand-in for the ad SDK's com.ads.annotation.SdkMeta: version numbers stamped on an SDK class.
package com.ads.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SdkMeta {
    int[] value();
}
