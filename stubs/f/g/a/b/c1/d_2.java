// Stand-in for the media player library (ExoPlayer 2, not served here): DecoderCounters.
package f.g.a.b.c1;

/**
 * Counts nothing, unlike DecoderCounters.
 */
public class d_2 {
}
