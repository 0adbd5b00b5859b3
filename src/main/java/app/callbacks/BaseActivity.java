/*
 * Base activity that its subclasses extend to share ad display, storage-permission checks and
 * RxJava subscription handling. onCreate builds the ConfigRepository, bumps a stored counter and
 * loads a Facebook interstitial on every configured n-th creation. A failed interstitial falls
 * back to a Unity video ad or a single reload. Subscriptions made through subscribeWithScheduler
 * with an ObserverBase are collected in disposables and cancelled in onDestroy. Banner ads are
 * placed on demand into a layout with id banner, using the ad model kept in shared preferences.
 */
package app.callbacks;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.alnolor.activities.PermissionActivity;
import com.alnolor.models.AdsModel;
import com.prodownloader.videodownloader.R;
import com.unity3d.ads.UnityAds;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import app.config.ConfigRepository;

import app.nativeads.AppUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;

public class BaseActivity extends AppCompatActivity {
    /**
     * Filled by ObserverBase.onSubscribe; emptied and disposed in onDestroy.
     */
    public final HashSet<Disposable> disposables = new HashSet<>();
    /**
     * Created in onCreate(Bundle); the interstitial error path reads it, so ads must not be
     * requested before onCreate runs.
     */
    public ConfigRepository sessionManager;
    /** Set by the one new load a failed interstitial gets, so failures do not reload in a loop. */
    public boolean interstitialRetried;

    /**
     * Opens PermissionActivity only when either storage permission is missing; it does not wait
     * for or read a result.
     */
    public void requestStoragePermission() {
        if (!hasStoragePermissions()) {
            startActivity(new Intent(getApplicationContext(), PermissionActivity.class));
        }
    }

    /**
     * Loads an interstitial for the given placement and shows it from onAdLoaded as soon as it
     * arrives. No other code has to call show.
     */
    public void loadInterstitialAd(final Context context,String placement) {
        try {
            final InterstitialAd interstitialAd = new InterstitialAd(context, placement);
            InterstitialAdListener listener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // When Unity has no ready video ad, the Facebook load is retried once with the
                    // configured placement. interstitialRetried stops a second error from retrying
                    // again.
                    if (!UnityAds.isReady("video")) {
                        if (!interstitialRetried) {
                            interstitialRetried = true;
                            loadInterstitialAd(BaseActivity.this,sessionManager.getConfig().getFbInter());
                        }
                    } else {
                        try {
                            UnityAds.show(BaseActivity.this, "video");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the show attempt whether or not the show threw.
                        AppUtils.initUnityAds(BaseActivity.this);

                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    // Show the ad
                    try {
                        if (interstitialAd == null) {
                            return;
                        }
                        // The ad is shown only if it reports loaded and not invalidated; otherwise
                        // the callback returns without showing anything.
                        if (!interstitialAd.isAdLoaded()) {
                            return;
                        }
                        if (interstitialAd.isAdInvalidated()) {
                            return;
                        }
                        interstitialAd.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };
            interstitialAd.setAdListener(listener);

            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

/**
 * A non-static inner class, so each observer belongs to one activity instance, and subclasses
 * declared elsewhere must construct it as outerActivity.super(). onSubscribe adds the subscription
 * to that activity's disposables, so the subscription ends with the activity.
 */
public abstract class ObserverBase<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
    }
}

    /**
     * The observer must extend ObserverBase so that its subscription is registered for disposal in
     * onDestroy.
     */
    public <T> void subscribeWithScheduler(Observable<T> o, ObserverBase<T> observer) {
        // work on a background thread, deliver on the main thread
        o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Both write and read external storage must be granted; if either is missing, the result is
     * false.
     */
    public boolean hasStoragePermissions() {
        return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                &&
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Puts a 50dp-high banner into the view with id banner, replacing any earlier one, using the
     * placement from the stored ad model. If the layout has no such view, nothing happens.
     */
    public void loadBannerAd( ) {
        try {
            LinearLayout adContainer = null;
            try {
                adContainer = findViewById(R.id.banner);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (adContainer != null) {
                // Resolves to the key prodownloaderADS_MODEL in the prodownloader preferences
                // file.
                String ADS_MODEL_PREF = "prodownloader" + "ADS_MODEL";
                SharedPreferences sharedpreferences = getSharedPreferences("prodownloader", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();


                AdsModel adsModel = null;
                try {
                    // A null parse result or malformed JSON both fall back to a default AdsModel,
                    // so getFbBanner is always called on a non-null model.
                    adsModel = new Gson().fromJson(sharedpreferences.getString(ADS_MODEL_PREF, ""), AdsModel.class);
                    if (adsModel == null) {
                        adsModel = new AdsModel();
                    }
                } catch (Exception e) {
                    adsModel = new AdsModel();
                }

                String placement = adsModel.getFbBanner();
                AdListener listener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.d("BaseActivity", "error " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d("BaseActivity", "onAdLoaded ");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };

                AdView adView = new AdView(this, placement, AdSize.BANNER_HEIGHT_50);
                try {
                    // Clearing the container first keeps repeated calls from stacking several
                    // banners.
                    adContainer.removeAllViews();
                    adContainer.removeAllViewsInLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adContainer.addView(adView);

                // Set the listeners
                adView.setAdListener(listener);

                // Request an ad
                try {
                    adView.loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // The theme is set before super.onCreate so that views created afterwards pick it up.
        setTheme(R.style.DarkThemeNew);

        super.onCreate(savedInstanceState, persistentState);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every creation of any subclass increments the counter and commits it synchronously. An
        // interstitial loads when the new value is a multiple of getConfig().getCount(). For
        // example, with a count of 3, the 3rd, 6th and 9th creations load one. A count of 0 makes
        // the modulo throw ArithmeticException.
        super.onCreate(savedInstanceState);
        sessionManager=new ConfigRepository(this);
        // count this launch in the stored download counter
        int count = sessionManager.preferences.getInt(sessionManager.howManyDownloadKey, 0) + 1;
        sessionManager.editor.putInt(sessionManager.howManyDownloadKey, count);
        sessionManager.editor.commit();
        int it = sessionManager.preferences.getInt(sessionManager.howManyDownloadKey, 0);
        Log.d("SessionManager", "getHow_many_download: " + it);

        if (it % sessionManager.getConfig().getCount() == 0) {
            loadInterstitialAd(this,sessionManager.getConfig().getFbInter());

        }
    }

    @Override
    public void onDestroy() {
        // Disposes each still-active subscription before super.onDestroy, so no observer is called
        // back after the activity is torn down.
        for (Disposable disposable : disposables) {
            if (!disposable.isDisposed()) disposable.dispose();
        }
        disposables.clear();
        super.onDestroy();
    }


}
