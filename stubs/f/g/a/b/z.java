// Stand-in for the media player library (ExoPlayer 2, not served here): DefaultRenderersFactory.
package f.g.a.b;

import android.content.Context;

public class z {
    public final Context context;

    /**
     * Only keeps the context; the library's factory also builds the audio and video renderers.
     */
    public z(Context context) {
        this.context = context;
    }
}
