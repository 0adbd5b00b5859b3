/*
 * Receives the single link result of an asynchronous lookup started by the details screen and acts
 * on it for that screen. The constructor fixes whether the link is for playback and whether to
 * play at once. onNext stores the link and then downloads or plays it, while onComplete and
 * onError close the progress dialog that the lookup opened.
 */
package com.alnolor.activities;

import app.callbacks.BaseActivity;

public class FetchCallback extends BaseActivity.ObserverBase {

    private final InstagramDetailsActivity activity;
    private final boolean forPlay, playWhenReady;

    public FetchCallback(InstagramDetailsActivity activity, boolean forPlay, boolean playWhenReady) {
        // ObserverBase is an inner class of BaseActivity, so the activity is passed as its
        // enclosing instance.
        activity.super();
        this.activity = activity;
        this.forPlay = forPlay;
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void onComplete() {
        if (activity.progressDialog != null) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.cancel();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (activity.progressDialog != null) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.cancel();
            }
        }
    }

    @Override
    public void onNext(Object o) {
        String link = (String) o;
        // A null or empty link only alerts the user and leaves playUrl and resolvedLink unchanged.
        if (link == null || link.isEmpty()) {
            InstagramDetailsActivity.showAlert(activity, "Please try again after 15 to 20 seconds...", "Video in Progress!");
            return;
        }
        if (!forPlay) {
            activity.resolvedLink = link;
            activity.showRewardedAd();
            activity.startDownload(link);
        } else {
            activity.playUrl = link;
            if (playWhenReady) {
                activity.playVideo();
            }
        }
    }
}
