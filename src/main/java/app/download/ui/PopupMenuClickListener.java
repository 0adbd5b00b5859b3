/*
 * Builds and shows a row's overflow menu when tapped. It inflates the menu and retitles the delete
 * entry according to the Downloader's status for the item's token. It then hands the chosen entry
 * to a PopupMenuItemListener, together with a fresh ItemActionCallback and the same Downloader.
 */
package app.download.ui;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.alnolor.downloadmanager.models.FileItem;
import com.prodownloader.videodownloader.R;

import downloads.manager.core.engine.Downloader;
import downloads.manager.core.listener.Callback;
import downloads.manager.core.model.DownloadStatus;

public class PopupMenuClickListener implements View.OnClickListener {

    public final DownloadListAdapter adapter;
    public final DownloadListAdapter.ViewHolder holder;
    public final FileItem item;
    public final int position;

    public PopupMenuClickListener(DownloadListAdapter adapter, DownloadListAdapter.ViewHolder holder, FileItem item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A new callback is made on every tap, tied to this row's adapter, holder and item.
        Callback callback = new ItemActionCallback(adapter, holder, item);
        Activity activity = adapter.context;
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.inflate(R.menu.popup_overflow_options);
        MenuItem deleteItem = popupMenu.getMenu().findItem(R.id.popUpDelete);
        Downloader downloader = adapter.getDownloader(holder, item);
        // Active downloads can only be cancelled; everything else can be deleted
        if (downloader.getStatus(item.getToken()) != DownloadStatus.RUNNING && downloader.getStatus(item.getToken()) != DownloadStatus.PAUSED
                && downloader.getStatus(item.getToken()) != DownloadStatus.PENDING) {
            // PopupMenuItemListener later compares this title against "delete" to choose between
            // showing the delete dialog and calling cancel.
            deleteItem.setTitle("Delete");
        } else {
            deleteItem.setTitle("Cancel");
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(adapter, activity, item, callback, downloader));
        popupMenu.show();
    }
}
