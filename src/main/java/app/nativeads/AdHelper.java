/*
 * Holds at most one interstitial at a time, replaced on every load.
 */
package app.nativeads;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/**
 * Loads one interstitial ahead of time and shows it on request.
 */
public class AdHelper {
    public InterstitialAd interstitialAd;

    public void loadInterstitial(Context context, String placement) {
        // The new ad replaces any earlier one, so showInterstitial only ever sees the latest load.
        interstitialAd = new InterstitialAd(context, placement);
        interstitialAd.loadAd();
    }

    /**
     * Returns true only when a loaded, valid interstitial was shown.
     */
    public boolean showInterstitial() {
        // Checked in this order so nothing is called on a null ad.
        if (interstitialAd == null || !interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
            return false;
        }
        return interstitialAd.show();
    }
}
