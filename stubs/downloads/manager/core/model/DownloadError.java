// Stand-in for the download engine library's error kinds (not served here).
package downloads.manager.core.model;

public enum DownloadError {
    HTTP_ERROR, NETWORK_ERROR, FILE_ERROR, CANCELLED
}
