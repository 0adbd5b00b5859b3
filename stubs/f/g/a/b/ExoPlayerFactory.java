// Stand-in for the media player library (ExoPlayer 2, not served here): ExoPlayerFactory.
package f.g.a.b;

import android.content.Context;
import android.os.Looper;

import f.g.a.b.j1.c;

public class ExoPlayerFactory {
    public static w0 newSimpleInstance(Context context, z renderersFactory, c trackSelector, x loadControl) {
        Looper looper = Looper.myLooper();
        // Ignores the renderers factory, track selector and load control.
        return new w0(looper != null ? looper : Looper.getMainLooper());
    }
}
