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
 * video, or else loads a fresh interstitial once, while the fragment is still attached.
 */
public class InterstitialAdHandler implements InterstitialAdListener {

    public final DownloadFragment fragment;
    public final InterstitialAd ad;
    /**
     * True for the handler of a fresh interstitial loaded after a failure; its failure ends the
     * chain.
     */
    public boolean retried;

    public InterstitialAdHandler(DownloadFragment fragment, InterstitialAd facebookInterstitial) {
        this.fragment = fragment;
        this.ad = facebookInterstitial;
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        this.ad.destroy();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        this.ad.destroy();
        // fall back to a Unity video ad if one is ready, otherwise load a new Facebook interstitial
        // once (a second failure, offline or no fill, starts no further load)
        if (UnityAds.isReady("video")) {
            // Exceptions from show or init are only printed, never rethrown.
            try {
                UnityAds.show(fragment.requireActivity(), "video");
                AppUtils.initUnityAds((AppCompatActivity) fragment.requireActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!this.retried && this.fragment.isAdded()) {
            DownloadFragment downloadFragment = this.fragment;
            Context mContext = downloadFragment.requireContext();
            String fbInter = this.fragment.adConfig.getConfig().getFbInter();
            try {
                InterstitialAd InterstitialAd = new InterstitialAd(mContext, fbInter);
                // The new handler is bound to the new ad, so onAdLoaded checks that instance. If
                // the new load fails, it comes back to onError, which as a retry stops there.
                InterstitialAdHandler retry = new InterstitialAdHandler(downloadFragment, InterstitialAd);
                retry.retried = true;
                InterstitialAd.setAdListener(retry);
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
