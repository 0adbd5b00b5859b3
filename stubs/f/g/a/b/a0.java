// Stand-in for the media player library (ExoPlayer 2, not served here): ExoPlaybackException, a playback error.
package f.g.a.b;

/**
 * Has no error type, unlike ExoPlaybackException.
 */
public class a0 extends Exception {
}
