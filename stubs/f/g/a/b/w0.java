// Stand-in for the media player library (ExoPlayer 2, not served here): SimpleExoPlayer. Prepare,
// play/pause, stop and release move its state; listeners hear of it on the player's looper.
package f.g.a.b;

import android.os.Handler;
import android.os.Looper;

import f.g.a.b.h1.w;

public class w0 implements q0 {
    public final s c = new s();
    public final Looper applicationLooper;
    public final Handler handler;
    public w mediaSource;
    public boolean playWhenReady;
    public int playbackState = STATE_IDLE;
    public boolean released;

    public w0(Looper applicationLooper) {
        this.applicationLooper = applicationLooper;
        this.handler = new Handler(applicationLooper);
    }

    public void moveTo(boolean playWhenReady, int playbackState) {
        this.playWhenReady = playWhenReady;
        this.playbackState = playbackState;
        handler.post(() -> c.notifyState(playWhenReady, playbackState));
    }

    /** prepare: buffers the source, then it is ready. */
    public void I(w source) {
        mediaSource = source;
        moveTo(playWhenReady, STATE_BUFFERING);
        // The source is never loaded: READY follows on the next turn of the looper, while the
        // library's player reaches READY only after it has buffered enough media.
        handler.post(() -> {
            if (mediaSource == source && playbackState == STATE_BUFFERING) {
                moveTo(playWhenReady, STATE_READY);
            }
        });
    }

    /** setPlayWhenReady: play (true) or pause (false). */
    public void d(boolean play) {
        if (play != playWhenReady) {
            moveTo(play, playbackState);
        }
    }

    /** getPlaybackState. */
    public int m() {
        return playbackState;
    }

    /** stop. */
    public void Q(boolean reset) {
        if (reset) {
            mediaSource = null;
        }
        moveTo(playWhenReady, STATE_IDLE);
    }

    /** release: idle for good; the listeners are told at once and then dropped. */
    public void J() {
        released = true;
        mediaSource = null;
        handler.removeCallbacksAndMessages(null);
        playWhenReady = false;
        playbackState = STATE_IDLE;
        c.notifyState(false, STATE_IDLE);
        c.h.clear();
    }

    /** verifyApplicationThread. */
    public void S() {
        if (Looper.myLooper() != applicationLooper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }
}
