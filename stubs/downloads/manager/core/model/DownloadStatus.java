// Stands in for the download engine's status (downloads.manager.core.model.DownloadStatus): only the type DownloadItem stores.
package downloads.manager.core.model;

public enum DownloadStatus {
}
