package app.history;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.UnityAds;

import androidx.appcompat.app.AppCompatActivity;

import app.nativeads.AppUtils;

/**
 * Shows the Facebook interstitial as soon as it loads. On error it falls back to a ready Unity
 * video, or else loads a fresh interstitial.
 */
public class InterstitialAdHandler implements InterstitialAdListener {

    public final DownloadFragment fragment;
    public final InterstitialAd ad;

    public InterstitialAdHandler(DownloadFragment fragment, InterstitialAd facebookInterstitial) {
        this.fragment = fragment;
        this.ad = facebookInterstitial;
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // fall back to a Unity video ad if one is ready, otherwise load a new Facebook interstitial
        if (UnityAds.isReady("video")) {
            // Exceptions from show or init are only printed, never rethrown.
            try {
                UnityAds.show(fragment.requireActivity(), "video");
                AppUtils.initUnityAds((AppCompatActivity) fragment.requireActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DownloadFragment downloadFragment = this.fragment;
            Context mContext = downloadFragment.requireContext();
            String fbInter = this.fragment.adConfig.getConfig().getFbInter();
            try {
                InterstitialAd InterstitialAd = new InterstitialAd(mContext, fbInter);
                // The new handler is bound to the new ad, so onAdLoaded checks that instance. If
                // the new load fails, it comes back to onError.
                InterstitialAd.setAdListener(new InterstitialAdHandler(downloadFragment, InterstitialAd));
                InterstitialAd.loadAd();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        try {
            // Each failed check returns silently, so the ad is shown only when it exists, is
            // loaded and is not invalidated.
            if (this.ad == null) {
                return;
            }
            if(!this.ad.isAdLoaded()){
                return;
            }
            if (this.ad.isAdInvalidated()) {
                return;
            }
            this.ad.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
