// Stand-in for the media player library (ExoPlayer 2, not served here): DefaultDataSourceFactory.
package f.g.a.b.l1;

import android.content.Context;

public class r {
    public final Context context;
    public final String userAgent;

    public r(Context context, String userAgent, p listener) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
