// Stand-in for the media player library (ExoPlayer 2, not served here): Format, the media format a renderer reports.
package f.g.a.b;

/**
 * Holds no format fields, unlike Format.
 */
public class f0 {
}
