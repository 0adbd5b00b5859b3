// Stands in for the download client's DefaultStorageResolver (not served).
package f.l.b;

import android.content.Context;

public class b {
    public final Context context;
    public final String tempDirectory;

    /**
     * Only holds its arguments; the library's resolver creates and deletes the download files.
     */
    public b(Context context, String tempDirectory) {
        this.context = context;
        this.tempDirectory = tempDirectory;
    }
}
