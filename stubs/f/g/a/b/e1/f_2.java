// Stand-in for the media player library (ExoPlayer 2, not served here): DefaultExtractorsFactory.
package f.g.a.b.e1;

/**
 * Creates no extractors.
 */
public class f_2 {
}
