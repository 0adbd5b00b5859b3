// Stand-in for the Facebook Audience Network ads SDK (not served here): nothing loads and no listener is called back.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
