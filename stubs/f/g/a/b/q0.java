// Stand-in for the media player library (ExoPlayer 2, not served here): Player and its EventListener.
package f.g.a.b;

import f.g.a.b.h1.g0;
import f.g.a.b.j1.h_2;

public interface q0 {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    /**
     * Player also has STATE_ENDED, which is missing here.
     */
    int STATE_READY = 3;

    interface a {
        void n(x0 timeline, Object manifest, int reason);

        void B(g0 trackGroups, h_2 trackSelections);

        void g(boolean isLoading);

        void f(boolean playWhenReady, int playbackState);

        void o(int repeatMode);

        void E(boolean shuffleModeEnabled);

        void p(a0 error);

        void h(int reason);

        void G(n0 parameters);

        void c();
    }
}
