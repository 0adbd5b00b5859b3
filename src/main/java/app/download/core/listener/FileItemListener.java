package app.download.core.listener;

/**
 * The listener a FileItem carries. It is not stored with the row.
 */
public interface FileItemListener {
}
