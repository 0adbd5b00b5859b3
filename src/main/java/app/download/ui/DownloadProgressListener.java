/*
 * Receives end-of-download events for one list row and brings the row's FileItem, its views and
 * the database in line with the result. On completion it marks the item successful at 100 percent;
 * on failure it marks it failed at 0 percent. In both cases the views are touched only when the
 * adapter reports the row's position as visible, while the stored record and the adapter's
 * itemsByPosition entry are always updated.
 */
package app.download.ui;

import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alnolor.downloadmanager.models.FileItem;
import com.prodownloader.videodownloader.R;

import app.database.DatabaseHolder;
import app.database.FileItemDao;
import downloads.manager.core.listener.DownloadStatusListener;
import downloads.manager.core.model.DownloadError;
import downloads.manager.core.model.DownloadStatus;
import downloads.manager.core.util.FileUtils;
import f.g.a.d.b0.Utils;

public class DownloadProgressListener implements DownloadStatusListener {
    public final DownloadListAdapter adapter;
    /**
     * The position captured when the listener was built. It indexes itemsByPosition and is used
     * for the visibility check.
     */
    public final int position;
    public final FileItem item;
    public final DownloadListAdapter.ViewHolder holder;

    public DownloadProgressListener(DownloadListAdapter adapter, int position,
                                    FileItem item, DownloadListAdapter.ViewHolder holder) {

        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onComplete(int fileSize) {
        Utils.log("onComplete: " + position);
        FileItem fileItem = item;
        // The item carries both the DownloadStatus enum and its numeric code, so both are set.
        fileItem.setDownloadStatus(DownloadStatus.SUCCESSFUL);
        fileItem.setPercent(100);
        fileItem.setStatus(DownloadStatus.SUCCESSFUL.code);
        if (DownloadListAdapter.isPositionVisible(adapter, position)) {
            holder.statusText.setTextColor(ContextCompat.getColor(adapter.context, R.color.green));
            holder.icon.setImageResource(R.drawable.ic_complete);
            holder.progressBar.setProgress(100.0f);
            holder.progressLayout.setVisibility(View.GONE);
            holder.percentText.setText("100%");
            // Both sides of the size text are the completed fileSize: the same formatted size
            // appears twice, followed by " - Completed".
            holder.statusText.setText(FileUtils.formatFileSize(fileSize) + "/" + FileUtils.formatFileSize(fileSize) + " - Completed");
            DownloadHelper.setStatusLabel(holder.statusView, DownloadStatus.SUCCESSFUL);
        }
        FileItemDao downloadDao = DatabaseHolder.getInstance(adapter.context).database.downloadDao();
        // Only the status code is written, keyed by the item's uri.
        downloadDao.updateStatus(fileItem.getUri(), DownloadStatus.SUCCESSFUL.code);
        adapter.itemsByPosition.set(position, fileItem);
    }

    @Override
    public void onFail(int downloadedBytes, DownloadError error, int totalBytes, int previousDownloadedBytes) {
        Log.d("adapter", "onFail: " + error.name());
        Utils.log("onFail: " + position);
        item.setDownloadStatus(DownloadStatus.FAILED);
        item.setStatus(DownloadStatus.FAILED.code);
        item.setPercent(0);
        if (DownloadListAdapter.isPositionVisible(adapter, position)) {
            holder.statusText.setTextColor(ContextCompat.getColor(adapter.context, R.color.red));
            holder.icon.setImageResource(R.drawable.ic_start);
            holder.progressBar.setProgress(item.getPercent());
            holder.progressLayout.setVisibility(View.GONE);
            holder.percentText.setText(item.getPercent() + "%");
            // The failure text shows previousDownloadedBytes out of totalBytes.
            holder.statusText.setText(FileUtils.formatFileSize(previousDownloadedBytes) + "/" +
                    FileUtils.formatFileSize(totalBytes) + " - Failed");
            DownloadHelper.setStatusLabel(holder.statusView, DownloadStatus.FAILED);
        }
        FileItemDao downloadDao = (FileItemDao) DatabaseHolder.getInstance(adapter.context).database.downloadDao();
        // The whole item is written through the DAO's update adapter inside a transaction. Without
        // setTransactionSuccessful, the endTransaction call in the finally block would roll the
        // write back.
        downloadDao.__db.beginTransaction();
        try {
            downloadDao.__updateAdapterOfFileItem.handle(item);
            downloadDao.__db.setTransactionSuccessful();
        } finally {
            downloadDao.__db.endTransaction();
        }
        adapter.itemsByPosition.set(position, item);
        // Unlike onComplete, the failure path also asks the adapter to refresh the item.
        DownloadListAdapter.refreshItem(adapter, item);
    }
}
