// Stand-in for the media player library (ExoPlayer 2, not served here): Util, the user agent helper.
package f.g.a.b.m1;

import android.content.Context;
import android.os.Build;

public class b0 {
    public static String M(Context context, String applicationName) {
        // Uses the package name where ExoPlayer puts the version name.
        return applicationName + "/" + context.getPackageName() + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
