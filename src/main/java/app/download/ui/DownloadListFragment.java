/*
 * Shows the stored downloads as a vertical list. When the view is created, it reads every row of
 * the fileitem table directly through the DAO's database and maps each row, column by column, into
 * a FileItem. It then replaces the items list with the result and hands that list to a
 * DownloadListAdapter attached to the RecyclerView. An empty-state label is shown when no rows
 * come back.
 */
package app.download.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import app.database.DatabaseHolder;
import app.database.FileItemDao;

import com.alnolor.downloadmanager.models.FileItem;
import com.prodownloader.videodownloader.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadListFragment extends Fragment {

    /**
     * Filled anew in onViewCreated, before the adapter is built from it.
     */
    public List<FileItem> items = new ArrayList<>();
    /**
     * Set in onViewCreated, and null until the view has been created.
     */
    public DownloadListAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.download_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Load all stored downloads, newest first
        FileItemDao downloadDao = (FileItemDao) DatabaseHolder.getInstance(requireActivity()).database.downloadDao();
        // The query takes no bind arguments, hence the count of 0. The acquired query is released
        // in the finally block after the cursor is closed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM fileitem order by time desc", 0);
        Cursor cursor = downloadDao.__db.query(query);
        List<FileItem> fileItems;
        try {
            // Column indexes are looked up once, before the loop. getColumnIndexOrThrow raises
            // IllegalArgumentException if a named column is missing from the result, which ends
            // the load.
            int reasonMessageIndex = cursor.getColumnIndexOrThrow("reasonMessage");
            int fileSizeIndex = cursor.getColumnIndexOrThrow("fileSize");
            int timeIndex = cursor.getColumnIndexOrThrow("time");
            int tokenIndex = cursor.getColumnIndexOrThrow("token");
            int percentIndex = cursor.getColumnIndexOrThrow("percent");
            int downloadIdIndex = cursor.getColumnIndexOrThrow("downloadId");
            int downloadedBytesIndex = cursor.getColumnIndexOrThrow("downloadedBytes");
            int totalBytesIndex = cursor.getColumnIndexOrThrow("totalBytes");
            int statusIndex = cursor.getColumnIndexOrThrow("status");
            int reasonIndex = cursor.getColumnIndexOrThrow("reason");
            int localUriIndex = cursor.getColumnIndexOrThrow("localUri");
            int localFilePathIndex = cursor.getColumnIndexOrThrow("localFilePath");
            int descriptionIndex = cursor.getColumnIndexOrThrow("description");
            int lastTimeModifiedIndex = cursor.getColumnIndexOrThrow("lastTimeModified");
            int mediaTypeIndex = cursor.getColumnIndexOrThrow("mediaType");
            int titleIndex = cursor.getColumnIndexOrThrow("title");
            int uriIndex = cursor.getColumnIndexOrThrow("uri");
            // The list is presized to the row count, so adding the rows does not make it grow.
            fileItems = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                FileItem fileItem = new FileItem();
                fileItem.setReasonMessage(cursor.getString(reasonMessageIndex));
                // fileSize, downloadedBytes, totalBytes, percent, status and reason are read as
                // int, while time, downloadId and lastTimeModified are read as long.
                fileItem.setFileSize(cursor.getInt(fileSizeIndex));
                fileItem.setTime(cursor.getLong(timeIndex));
                fileItem.setToken(cursor.getString(tokenIndex));
                fileItem.setPercent(cursor.getInt(percentIndex));
                fileItem.setDownloadId(cursor.getLong(downloadIdIndex));
                fileItem.setDownloadedBytes(cursor.getInt(downloadedBytesIndex));
                fileItem.setTotalBytes(cursor.getInt(totalBytesIndex));
                fileItem.setStatus(cursor.getInt(statusIndex));
                fileItem.setReason(cursor.getInt(reasonIndex));
                fileItem.setLocalUri(cursor.getString(localUriIndex));
                fileItem.setLocalFilePath(cursor.getString(localFilePathIndex));
                fileItem.setDescription(cursor.getString(descriptionIndex));
                fileItem.setLastTimeModified(cursor.getLong(lastTimeModifiedIndex));
                fileItem.setMediaType(cursor.getString(mediaTypeIndex));
                fileItem.setTitle(cursor.getString(titleIndex));
                fileItem.setUri(cursor.getString(uriIndex));
                fileItems.add(fileItem);
            }
        } finally {
            // Closing the cursor and releasing the query run even if a column lookup or read
            // throws, so neither is left open.
            cursor.close();
            query.release();
        }
        // Rows keep the newest-first order from the query. A recreated view replaces the rows.
        items.clear();
        items.addAll(fileItems);
        TextView tvEmpty = view.findViewById(R.id.tvEmpty);
        // Only the empty case changes the label's visibility; when there are rows, the label keeps
        // whatever visibility the layout gives it.
        if (items.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
        }
        recyclerView = view.findViewById(R.id.rv_downloads);
        final FragmentActivity activity = requireActivity();
        // The adapter is built with the hosting activity, the RecyclerView, the loaded items and
        // the row layout, and is also kept in the adapter field.
        final DownloadListAdapter adapter = new DownloadListAdapter(activity, recyclerView, items, R.layout.download_list_item);
        this.adapter = adapter;
        // A vertical, non-reversed layout, so the first item, which is the newest, sits at the
        // top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
