// Stand-in for the media player library (ExoPlayer 2, not served here): PlaybackParameters.
package f.g.a.b;

/**
 * Holds no speed or pitch.
 */
public class n0 {
}
