/*
 * Confirms a history deletion: starts the fragment's background delete for one item and removes it
 * from the shown list.
 */
package app.history;

import android.content.DialogInterface;

import com.alnolor.models.DownloadMedia;

import app.adapters.HistoryAdapter;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final HistoryFragment fragment;
    public final DownloadMedia media;

    public DeleteConfirmListener(HistoryFragment fragment, DownloadMedia media) {
        this.fragment = fragment;
        this.media = media;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The row is removed right away, without waiting for the task to finish.
        fragment.new DeleteMediaTask().execute(media);
        HistoryAdapter adapter = fragment.adapter;
        adapter.medias.remove(media);
        adapter.notifyDataSetChanged();
    }
}
