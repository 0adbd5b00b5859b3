// Stand-in for the media player library (ExoPlayer 2, not served here): DefaultLoadErrorHandlingPolicy.
package f.g.a.b.l1;

/**
 * Gives no retry rules.
 */
public class u {
}
