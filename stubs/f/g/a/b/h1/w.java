// Stand-in for the media player library (ExoPlayer 2, not served here): MediaSource.
package f.g.a.b.h1;

/**
 * Declares no methods, unlike MediaSource.
 */
public interface w {
}
