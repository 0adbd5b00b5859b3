// Stand-in for the media player library (ExoPlayer 2, not served here): the inner player that keeps
// the listener holders (h) and tells them of state changes.
package f.g.a.b;

import java.util.concurrent.CopyOnWriteArrayList;

public class s {
    public final CopyOnWriteArrayList<a> h = new CopyOnWriteArrayList<>();

    /**
     * Only state changes reach the holders; the library's player also sends them timeline and
     * error events.
     */
    public void notifyState(boolean playWhenReady, int playbackState) {
        for (a holder : h) {
            holder.listener.f(playWhenReady, playbackState);
        }
    }

    public static class a {
        public final q0.a listener;

        public a(q0.a listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof a && ((a) other).listener == listener;
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }
}
