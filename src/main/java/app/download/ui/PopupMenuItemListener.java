/*
 * Acts on the entry chosen from a row's overflow menu. The delete entry either opens a delete
 * dialog or cancels the download, and the details entry shows the details the Downloader returns
 * for the item's token.
 */
package app.download.ui;

import android.app.Activity;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.alnolor.downloadmanager.models.FileItem;
import com.prodownloader.videodownloader.R;

import downloads.manager.core.engine.Downloader;
import downloads.manager.core.listener.Callback;

public class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final Activity activity;
    public final FileItem item;
    public final Callback callback;
    public final Downloader controller;

    public PopupMenuItemListener(DownloadListAdapter adapter, Activity activity, FileItem item, Callback callback, Downloader controller) {
        this.activity = activity;
        this.item = item;
        this.callback = callback;
        this.controller = controller;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.popUpDelete:
                // Here the parameter item is the menu entry and this.item is the row's FileItem.
                // The choice rests on the title PopupMenuClickListener set: "Delete" in any letter
                // case opens the dialog, and "Cancel" cancels by token.
                if (item.getTitle().toString().equalsIgnoreCase("delete")) {
                    DownloadHelper.showDeleteDialog(activity, this.item, callback);
                } else controller.cancel(this.item.getToken());
                break;

            case R.id.popUpDetails:
                DownloadHelper.showDetails(activity, Downloader.getDetails(activity, this.item.getToken()));
                break;
            default:
                break;
        }
        // Returns true for every entry, including unknown ones.
        return true;
    }
}
