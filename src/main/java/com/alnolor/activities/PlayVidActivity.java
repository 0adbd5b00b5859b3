/*
 * Builds the player and attaches it to the player view, then builds a source from the "url" extra
 * and hands it to the player; onDestroy calls J on it.
 */
package com.alnolor.activities;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.prodownloader.videodownloader.R;

import f.g.a.b.ExoPlayerFactory;

import f.g.a.b.e1.f_2;
import f.g.a.b.l1.p;
import f.g.a.b.m1.b0;
import f.g.a.b.w0;
import f.g.a.b.x;
import f.g.a.b.z;
import app.callbacks.BaseActivity;

/**
 * Streams the "url" extra (a link from the details screen) in the media player.
 */
public class PlayVidActivity extends BaseActivity {

    public SimpleExoPlayerView playerView;

    public w0 player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_vid);
        // The "url" extra is required; it is parsed as it is, with no check.
        Uri videoUri = Uri.parse(getIntent().getStringExtra("url"));

        f.g.a.b.j1.c trackSelector = new f.g.a.b.j1.c(new f.g.a.b.j1.a.d_2(new p()));
        player = ExoPlayerFactory.newSimpleInstance(this, new z(this), trackSelector, new x());
        playerView = findViewById(R.id.player_view);
        // Shows the on-screen playback controls.
        playerView.setUseController(true);
        playerView.setPlayer(player);

        f.g.a.b.l1.r dataSourceFactory = new f.g.a.b.l1.r(this, b0.M(this, "exoplayer2example"), new p());
        f.g.a.b.h1.t mediaSource = new f.g.a.b.h1.t(videoUri, dataSourceFactory, new f_2(),
                new f.g.a.b.l1.u(), null, 1024 * 1024, null);
        player.I(mediaSource);
        player.d(true);
    }

    @Override
    public void onDestroy() {
        // Checked because onCreate may have failed before the player was built.
        if (player != null) {
            player.J();
        }
        super.onDestroy();
    }
}
