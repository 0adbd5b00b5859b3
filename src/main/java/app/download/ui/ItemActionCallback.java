/*
 * Holds the adapter, row holder and FileItem of one row as a Callback. PopupMenuClickListener
 * builds one and passes it on to the delete dialog.
 */
package app.download.ui;

import com.alnolor.downloadmanager.models.FileItem;

import downloads.manager.core.listener.Callback;

public class ItemActionCallback implements Callback {

    public final DownloadListAdapter adapter;
    public final DownloadListAdapter.ViewHolder holder;
    public final FileItem item;

    public ItemActionCallback(DownloadListAdapter adapter, DownloadListAdapter.ViewHolder holder, FileItem item) {

        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

}
