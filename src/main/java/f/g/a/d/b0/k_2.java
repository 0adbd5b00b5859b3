package f.g.a.d.b0;

import android.content.Context;
import android.util.Log;

/**
 * The app's own calls that its screens share: the download client's temporary folder and the
 * debug log.
 */
public class k_2 {
    public static final String TAG = "VideoDownloader";

    /** The folder the download client keeps its partial files in. */
    public static String E0(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/_fetchData/temp";
    }

    public static void t1(String message) {
        Log.d(TAG, message);
    }
}
