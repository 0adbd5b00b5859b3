// Stand-in for the media player library (ExoPlayer 2, not served here): TrackSelectionArray.
package f.g.a.b.j1;

/**
 * Holds no selections.
 */
public class h_2 {
}
