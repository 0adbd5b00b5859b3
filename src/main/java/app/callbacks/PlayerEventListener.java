package app.callbacks;

import android.util.Log;
import android.view.View;

import com.alnolor.activities.VideoViewerActivity;

import f.g.a.b.a0;
import f.g.a.b.h1.g0;
import f.g.a.b.h1.w;
import f.g.a.b.j1.h_2;
import f.g.a.b.n0;
import f.g.a.b.q0;
import f.g.a.b.x0;

public class PlayerEventListener implements q0.a {

    public final VideoViewerActivity activity;
    public final w mediaSource;

    public PlayerEventListener(VideoViewerActivity activity,  w mediaSource) {
        this.activity = activity;
        this.mediaSource = mediaSource;
    }

    @Override
    public void n(x0 timeline, Object manifest, int reason) {
    }

    @Override
    public void B(g0 trackGroups, h_2 trackSelections) {
        Log.v("VideoViewerActivity", "Listener-onTracksChanged...");
    }

    @Override
    public void g(boolean isLoading) {
        Log.v("VideoViewerActivity", "Listener-onLoadingChanged...isLoading:" + isLoading);
    }

    @Override
    public void f(boolean playWhenReady, int playbackState) {
        // 2: buffering
        if (playbackState == 2) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the bar's space in the layout, so nothing shifts as
            // buffering starts and stops.
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
        Log.v("VideoViewerActivity", "Listener-onPlayerStateChanged..." + playbackState);
    }

    @Override
    public void o(int repeatMode) {
        Log.v("VideoViewerActivity", "Listener-onRepeatModeChanged...");
    }

    @Override
    public void E(boolean shuffleModeEnabled) {
    }

    @Override
    public void p(a0 error) {
        Log.v("VideoViewerActivity", "Listener-onPlayerError...");
        // Uses the mediaSource stored by the constructor; no new source is built here.
        activity.player.Q(false);
        activity.player.I(mediaSource);
        activity.player.d(true);
    }

    @Override
    public void h(int reason) {
    }

    @Override
    public void G(n0 parameters) {
        Log.v("VideoViewerActivity", "Listener-onPlaybackParametersChanged...");
    }

    @Override
    public void c() {
    }
}
