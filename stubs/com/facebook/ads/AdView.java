// Stand-in for the Facebook Audience Network ads SDK (not served here): nothing loads and no listener is called back.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    public final String placementId;
    public AdListener listener;

    /**
     * Ignores the size, which the SDK uses to size the banner.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
    }
}
