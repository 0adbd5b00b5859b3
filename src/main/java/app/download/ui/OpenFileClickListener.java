/*
 * Opens a row's downloaded file on tap, but only after DownloadHelper.checkPermission passes and
 * the row's Downloader reports the token as SUCCESSFUL. Any other status makes the tap do nothing.
 */
package app.download.ui;

import android.util.Log;
import android.view.View;

import com.alnolor.downloadmanager.models.FileItem;

import downloads.manager.core.engine.Downloader;
import downloads.manager.core.model.DownloadStatus;
import downloads.manager.core.util.FileUtils;

public class OpenFileClickListener implements View.OnClickListener {
    public final DownloadListAdapter adapter;
    public final DownloadListAdapter.ViewHolder holder;
    public final FileItem item;

    public OpenFileClickListener(DownloadListAdapter adapter, DownloadListAdapter.ViewHolder holder, FileItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (DownloadHelper.checkPermission(adapter.context)) {
            Downloader downloader = adapter.getDownloader(holder, item);
            // Unlike the action button listener, this never starts or cancels a download. It only
            // asks the Downloader for the file path and hands it to FileUtils.openFile.
            if (downloader.getStatus(item.getToken()) == DownloadStatus.SUCCESSFUL) {
                String path = downloader.getFilePath(item.getToken());
                Log.d("DownloadListAdapter", "clickOnActionButton: file path is " + path);
                FileUtils.openFile(adapter.context, path);
            }
        }
    }
}
