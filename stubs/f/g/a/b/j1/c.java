// Stand-in for the media player library (ExoPlayer 2, not served here): DefaultTrackSelector.
package f.g.a.b.j1;

import f.g.a.b.j1.a.d_2;

/**
 * Selects no tracks here.
 */
public class c {
    public final d_2 trackSelectionFactory;

    public c(d_2 trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
