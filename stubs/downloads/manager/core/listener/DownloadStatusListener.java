// Stand-in for the download engine library's listener (not served here): told on the main thread how a download ended.
package downloads.manager.core.listener;

import downloads.manager.core.model.DownloadError;

public interface DownloadStatusListener {
    void onComplete(int fileSize);

    /** A cancelled download ends here too, with DownloadError.CANCELLED. */
    void onFail(int downloadedBytes, DownloadError error, int totalBytes, int previousDownloadedBytes);
}
