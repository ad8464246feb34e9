// Stand-in for the Vungle SDK: hears a native ad's load.
package com.vungle.ads;

public interface NativeAdListener extends BaseAdListener<NativeAd> {
}
