// Stand-in for ExoPlayer's SimpleExoPlayerView (not served here): a plain view that holds its player.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import f.g.a.b.w0;

public class SimpleExoPlayerView extends View {
    public w0 player;
    public boolean useController;

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the flag, while ExoPlayer's view also shows or hides its playback controls.
     */
    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void setPlayer(w0 player) {
        this.player = player;
    }
}
