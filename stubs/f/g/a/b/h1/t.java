// Stand-in for the media player library (ExoPlayer 2, not served here): ExtractorMediaSource over a uri.
package f.g.a.b.h1;

import android.net.Uri;

import f.g.a.b.e1.f_2;
import f.g.a.b.l1.r;
import f.g.a.b.l1.u;

public class t implements w {
    public final Uri uri;

    public t(Uri uri, r dataSourceFactory, f_2 extractorsFactory, u loadErrorHandlingPolicy,
             String customCacheKey, int continueLoadingCheckIntervalBytes, Object tag) {
        // Keeps only the uri and loads nothing.
        this.uri = uri;
    }
}
