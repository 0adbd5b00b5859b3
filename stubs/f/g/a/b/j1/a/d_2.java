// Stand-in for the media player library (ExoPlayer 2, not served here): AdaptiveTrackSelection.Factory.
package f.g.a.b.j1.a;

import f.g.a.b.l1.p;

/**
 * Creates no track selections.
 */
public class d_2 {
    public final p bandwidthMeter;

    public d_2(p bandwidthMeter) {
        this.bandwidthMeter = bandwidthMeter;
    }
}
