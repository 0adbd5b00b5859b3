// Stand-in for the media player library (ExoPlayer 2, not served here): TrackGroupArray.
package f.g.a.b.h1;

/**
 * Holds no track groups.
 */
public class g0 {
}
