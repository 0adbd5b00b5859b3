// Stand-in for the Facebook Audience Network ads SDK (not served here): nothing loads and no listener is called back.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag { NONE, ALL }

    public NativeAdListener listener;

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
    }

    /**
     * Always false here, while the SDK reports true after a load.
     */
    public boolean isAdLoaded() {
        return false;
    }
}
