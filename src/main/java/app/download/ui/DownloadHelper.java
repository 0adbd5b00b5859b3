/*
 * Holds the folder and timeout that every Downloader is given, the storage permission check, and
 * the dialogs and status wording the download list uses. The delete dialog reaches into the
 * adapter carried by the callback and removes the download from the engine, then the database,
 * then the list, in that order.
 */
package app.download.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alnolor.downloadmanager.models.FileItem;
import com.prodownloader.videodownloader.R;

import app.database.DatabaseHolder;
import downloads.manager.core.listener.Callback;
import downloads.manager.core.model.DownloadStatus;

/**
 * Settings every download starts with, and the dialogs and checks the download list shares.
 */
public class DownloadHelper {
    /** Folder under external storage that downloads are written to. */
    public static String defaultPath = Environment.DIRECTORY_DOWNLOADS;
    /** Connect and read timeout of a download, in milliseconds. */
    public static int defaultSetting = 30000;

    /** True when storage may be written; otherwise asks for it and answers false. */
    public static boolean checkPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer arrives later in the activity's permission result callback with request code
        // 1, so the caller gets false now and must retry its action once permission is granted.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        return false;
    }

    /** On Delete: the file, the engine's record, the stored row and the list row go. */
    public static void showDeleteDialog(Activity activity, FileItem item, Callback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("Delete")
                .setMessage("Delete " + item.getTitle() + " and its file?")
                .setPositiveButton("Delete", (dialog, which) -> {
                    // The callback must be an ItemActionCallback, or this cast throws when Delete
                    // is tapped.
                    ItemActionCallback action = (ItemActionCallback) callback;
                    // A fresh Downloader is built for the item only to remove the engine's record
                    // by token.
                    action.adapter.getDownloader(action.holder, item).delete(item.getToken());
                    DatabaseHolder.getInstance(activity).database.downloadDao().delete(item);
                    // The item must still be in the list; its index is read before removal so
                    // notifyItemRemoved gets the position it held.
                    int index = action.adapter.itemsByPosition.indexOf(item);
                    action.adapter.itemsByPosition.remove(index);
                    action.adapter.notifyItemRemoved(index);
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .show();
    }

    public static void showDetails(Activity activity, String details) {
        new AlertDialog.Builder(activity)
                .setTitle("Details")
                .setMessage(details)
                .setPositiveButton("OK", (dialog, which) -> dialog.cancel())
                .show();
    }

    public static void setStatusLabel(TextView label, DownloadStatus status) {
        label.setText(statusWord(status));
        // Successful reads green, failed or canceled reads red, and every other status, such as
        // RUNNING or PAUSED, takes the accent color.
        int color = status == DownloadStatus.SUCCESSFUL ? R.color.green
                : status == DownloadStatus.FAILED || status == DownloadStatus.CANCELED ? R.color.red : R.color.colorAccent;
        label.setTextColor(ContextCompat.getColor(label.getContext(), color));
    }

    static String statusWord(DownloadStatus status) {
        // A null status throws from the switch; a status not listed here reads Not started.
        switch (status) {
            case SUCCESSFUL:
                return "Completed";
            case FAILED:
            case CANCELED:
                return "Failed";
            case RUNNING:
                return "Downloading";
            case PENDING:
                return "Pending";
            case PAUSED:
                return "Paused";
            default:
                return "Not started";
        }
    }
}
