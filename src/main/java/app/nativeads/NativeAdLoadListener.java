/*
 * Reacts only to a successful load of its own native ad by making the ad's layout visible; all
 * other ad events are ignored.
 */
package app.nativeads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

/**
 * Shows the native ad's container once its ad has loaded; errors leave it as it is.
 */
public class NativeAdLoadListener implements NativeAdListener {
    public final AdHelper adHelper;
    public final Context context;
    public final NativeAd nativeAd;
    public final NativeAdLayout container;

    /**
     * Nothing here hides the container, so it stays as set elsewhere until this ad loads.
     */
    public NativeAdLoadListener(AdHelper adHelper, Context context, NativeAd nativeAd, NativeAdLayout container) {
        this.adHelper = adHelper;
        this.context = context;
        this.nativeAd = nativeAd;
        this.container = container;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Compares by identity, so only the ad this listener was built for reveals the container;
        // a null container is allowed.
        if (nativeAd == ad && container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
