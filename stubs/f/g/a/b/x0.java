// Stand-in for the media player library (ExoPlayer 2, not served here): Timeline.
package f.g.a.b;

/**
 * Empty here; the library's Timeline is abstract and describes the media's windows and periods.
 */
public class x0 {
}
