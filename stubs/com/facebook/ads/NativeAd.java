// Stand-in for the Facebook Audience Network ads SDK (not served here): nothing loads and no listener is called back.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }
}
