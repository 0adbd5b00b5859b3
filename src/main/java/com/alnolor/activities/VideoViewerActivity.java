/*
 * Plays a local video file, passed as the "path" extra, full screen in a player view with
 * controls, with interstitial ads around playback. onCreate checks the file, builds the player and
 * media source, attaches a PlayerEventListener and starts playback. onResume and onPause pass true
 * and false to the same player call that ends onCreate. In onDestroy, ads fall back in a chain:
 * first the AdHelper interstitial loaded at start, then a ready Unity "video" placement, then a
 * new Facebook interstitial that shows itself as soon as it loads. Through the u callback a, the
 * activity receives the video size and writes it into resolutionText.
 */
package com.alnolor.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.prodownloader.videodownloader.R;
import com.unity3d.ads.UnityAds;

import f.g.a.b.ExoPlayerFactory;

import f.g.a.b.e1.f_2;
import f.g.a.b.f0;
import f.g.a.b.l1.p;
import f.g.a.b.m1.b0;
import f.g.a.b.n1.u;
import f.g.a.b.s;
import f.g.a.b.w0;
import f.g.a.b.x;
import f.g.a.b.z;
import app.callbacks.BaseActivity;
import app.callbacks.PlayerEventListener;
import app.nativeads.AdHelper;
import app.nativeads.AppUtils;

import java.io.File;
import java.util.Objects;

public class VideoViewerActivity extends BaseActivity implements u {

    public SimpleExoPlayerView playerView;

    public w0 player;

    public Uri videoUri =null;

    public TextView resolutionText;

    public File videoFile;

    public ProgressBar progressBar;

    public AdHelper adManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);
        progressBar = findViewById(R.id.progress_bar);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        resolutionText = new TextView(this);
        adManager = new AdHelper();
        adManager.loadInterstitial(this, sessionManager.getConfig().getFbInter());
        try {
            // requireNonNull turns an intent with no extras into a NullPointerException. That
            // exception is caught to show a toast and close the screen before any player is built.
            videoFile = (File) Objects.requireNonNull(getIntent().getExtras()).getSerializable("path");
        } catch (NullPointerException e) {
            Toast.makeText(this, "Error please try again.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // A path to a file that no longer exists also ends here, again before the player exists.
        if (!videoFile.exists()) {
            Toast.makeText(this, "Media not exist on your external storage.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The URI is parsed from the raw file path, so an absolute path such as one under external
        // storage becomes a URI with no scheme.
        videoUri = Uri.parse(videoFile.getPath());

        p bandwidthMeter = new p();
        f.g.a.b.j1.a.d_2 videoTrackSelectionFactory = new f.g.a.b.j1.a.d_2(bandwidthMeter);
        f.g.a.b.j1.c trackSelector = new f.g.a.b.j1.c(videoTrackSelectionFactory);

        x loadControl = new x();
        player = ExoPlayerFactory.newSimpleInstance(this, new z(this), trackSelector, loadControl);

        playerView = new SimpleExoPlayerView(this);
        // The player is attached to the layout's player_view, with its controller shown.
        playerView = findViewById(R.id.player_view);

        // Set player to view
        playerView.setUseController(true);
        playerView.requestFocus();
        playerView.setPlayer(player);

        // This is the MediaSource representing the media to be played.
        p defaultBandwidthMeter = new p();
        f.g.a.b.l1.r dataSourceFactory1 = new f.g.a.b.l1.r(this,
                b0.M(this,
                        "exoplayer2example"),
                defaultBandwidthMeter);
        f_2 extractorsFactory = new f_2();
        f.g.a.b.h1.t mediaSource1 = new f.g.a.b.h1.t(videoUri,
                dataSourceFactory1, extractorsFactory, new f.g.a.b.l1.u(), null,
                1024 * 1024, null);
        player.I(mediaSource1);
        // The listener is given the same media source that was passed to the player, then wrapped
        // and added to the player's listener list.
        PlayerEventListener playerEventListener = new PlayerEventListener(this, mediaSource1);
        player.S();
        player.c.h.addIfAbsent(new s.a(playerEventListener));
        player.d(true);
        getIntent().getBooleanExtra("isSaved", false);
    }

    @Override
    public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Log.v("VideoViewerActivity", "onVideoSizeChanged [ width: " + width + " height: " + height + "]");
        resolutionText.setText("RES:(WxH):" + width + "X" + height + "\n           " + height + "p");
    }


    @Override
    public void onDestroy() {

        Log.v("VideoViewerActivity", "onDestroy()...");
        try {
            // If onCreate returned early, player is still null. That exception, like any other
            // from this call, is printed so that the ad fallback and super.onDestroy() still run.
            player.J();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adManager != null) {
            // The fallback runs only when showInterstitial returns false. Unity's "video"
            // placement is shown if it is ready; otherwise a new Facebook interstitial is
            // requested.
            if (!adManager.showInterstitial()) {
                if (UnityAds.isReady("video")) {
                    try {
                        UnityAds.show(VideoViewerActivity.this, "video");
                        // initUnityAds is called again right after a show, the same call the
                        // splash screen makes at start.
                        AppUtils.initUnityAds(VideoViewerActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    loadInterstitialAd(this, sessionManager.getConfig().getFbInter());
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void loadInterstitialAd(Context context, String interstitialId) {
        try {
            final InterstitialAd interstitialAd = new InterstitialAd(context, interstitialId);
            InterstitialAdListener adListener = new InterstitialAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    // The failed ad is destroyed before any fallback. Unity is tried first, and
                    // the retry guarded by interstitialRetried happens only when Unity is not
                    // ready.
                    interstitialAd.destroy();
                    if (UnityAds.isReady("video")) {
                        try {
                            UnityAds.show(VideoViewerActivity.this, "video");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        AppUtils.initUnityAds(VideoViewerActivity.this);
                    } else if (!interstitialRetried) {
                        // One fresh request; if it fails too (offline, no fill) no further load
                        // is started.
                        interstitialRetried = true;
                        loadInterstitialAd(VideoViewerActivity.this, sessionManager.getConfig().getFbInter());
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    try {
                        // The ad is shown only if it reports loaded and not invalidated; any
                        // exception from show() is printed.
                        if (interstitialAd == null) {
                            return;
                        }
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
                public void onInterstitialDismissed(Ad ad) {
                    // The ad is destroyed once dismissed; each call to loadInterstitialAd creates
                    // its own instance.
                    interstitialAd.destroy();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            interstitialAd.setAdListener(adListener);
            interstitialAd.loadAd();
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any exception here, including one from a null player, is printed rather than
            // crashing the activity.
            player.d(true);
            player.m();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Same call as in onResume with false; any exception is printed in the same way.
            player.d(false);
            player.m();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These u callbacks are left empty; of the u callbacks, only a does any work.
     */
    @Override
    public void I(int droppedFrames, long elapsedMs) {

    }

    @Override
    public void s(f.g.a.b.c1.d_2 counters) {

    }

    @Override
    public void C(f.g.a.b.c1.d_2 counters) {

    }

    @Override
    public void m(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void r(f0 error) {

    }

    @Override
    public void A(Surface surface) {

    }
}
