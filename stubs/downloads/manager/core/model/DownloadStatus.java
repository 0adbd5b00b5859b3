// Stand-in for the download engine library's status (not served here): a download's state, with its numeric code.
package downloads.manager.core.model;

public enum DownloadStatus {
    NONE(0), PENDING(1), RUNNING(2), PAUSED(4), SUCCESSFUL(8), FAILED(16), CANCELED(20);

    public final int code;

    DownloadStatus(int code) {
        this.code = code;
    }

    public static DownloadStatus of(int code) {
        for (DownloadStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return NONE;
    }
}
