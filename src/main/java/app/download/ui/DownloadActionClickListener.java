/*
 * Handles a tap on a download row's action button. Once DownloadHelper.checkPermission passes, it
 * gets the row's Downloader from the adapter and uses the token's status to decide whether to
 * open, start or cancel the download.
 */
package app.download.ui;

import android.util.Log;
import android.view.View;

import com.alnolor.downloadmanager.models.FileItem;

import downloads.manager.core.engine.Downloader;
import downloads.manager.core.model.DownloadStatus;
import downloads.manager.core.util.FileUtils;

public class DownloadActionClickListener implements View.OnClickListener {

    public final DownloadListAdapter adapter;
    public final DownloadListAdapter.ViewHolder holder;
    public final FileItem item;

    public DownloadActionClickListener(DownloadListAdapter adapter, DownloadListAdapter.ViewHolder holder, FileItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (DownloadHelper.checkPermission(adapter.context)) {
            Downloader downloader = adapter.getDownloader(holder, item);
            // Running, paused and pending downloads count as active, and a tap on any of them
            // cancels the download by token in the else branch.
            if (downloader.getStatus(item.getToken()) != DownloadStatus.RUNNING && downloader.getStatus(item.getToken()) != DownloadStatus.PAUSED
                    && downloader.getStatus(item.getToken()) != DownloadStatus.PENDING) {
                // Among the inactive states, only SUCCESSFUL opens the finished file; every other
                // state calls start().
                if (downloader.getStatus(item.getToken()) == DownloadStatus.SUCCESSFUL) {
                    String path = downloader.getFilePath(item.getToken());
                    Log.d("DownloadListAdapter", "clickOnActionButton: file path is " + path);
                    FileUtils.openFile(adapter.context, path);
                } else {
                    downloader.start();
                }
            } else {
                downloader.cancel(item.getToken());
            }
        }
    }
}
