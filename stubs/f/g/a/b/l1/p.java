// Stand-in for the media player library (ExoPlayer 2, not served here): DefaultBandwidthMeter.
package f.g.a.b.l1;

/**
 * Measures no bandwidth.
 */
public class p {
}
