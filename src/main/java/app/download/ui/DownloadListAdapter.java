/*
 * Binds each stored FileItem to a row by asking a freshly built Downloader for its status by
 * token, then derives sizes, percent, colors, icon and progress visibility from that one status.
 * The backing list is shared by reference, so DownloadHelper's delete dialog removes rows from it
 * directly, and positions are looked up with indexOf. Click handlers and the row's
 * DownloadProgressListener are built anew on every bind.
 */
package app.download.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.alnolor.downloadmanager.models.FileItem;
import com.prodownloader.videodownloader.R;

import java.io.File;
import java.util.List;

import downloads.manager.core.engine.Downloader;
import downloads.manager.core.model.DownloadStatus;
import downloads.manager.core.util.FileUtils;

/**
 * Rows of stored downloads. Each row shows its download's status as the engine knows it, and the
 * row's DownloadProgressListener hears how its download ends.
 */
public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.ViewHolder> {
    public final Activity context;
    public final RecyclerView recyclerView;
    /**
     * Held by reference, not copied; outside code that adds or removes entries must also send the
     * matching notify call.
     */
    public final List<FileItem> itemsByPosition;
    public final int layout;

    public DownloadListAdapter(Activity context, RecyclerView recyclerView, List<FileItem> items, int layout) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.itemsByPosition = items;
        this.layout = layout;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FileItem item = itemsByPosition.get(position);
        // Each bind creates a new Downloader, so the engine is asked afresh every time the row is
        // redrawn.
        Downloader downloader = getDownloader(holder, item);
        DownloadStatus status = downloader.getStatus(item.getToken());
        holder.title.setText(item.getTitle());
        boolean done = status == DownloadStatus.SUCCESSFUL;
        boolean active = status == DownloadStatus.RUNNING || status == DownloadStatus.PENDING || status == DownloadStatus.PAUSED;
        String sizes;
        if (done) {
            // For a finished download both sides show the file's real length on disk, so a
            // finished row reads the same size twice.
            long size = new File(downloader.getFilePath(item.getToken())).length();
            sizes = FileUtils.formatFileSize(size) + "/" + FileUtils.formatFileSize(size);
        } else {
            // While unfinished, the stored counters are shown, with a negative total clamped to 0
            // before formatting.
            sizes = FileUtils.formatFileSize(item.getDownloadedBytes()) + "/" + FileUtils.formatFileSize(Math.max(item.getTotalBytes(), 0));
        }
        // A finished row always shows 100, even if the stored percent lags behind.
        int percent = done ? 100 : item.getPercent();
        holder.statusText.setText(sizes + " - " + DownloadHelper.statusWord(status));
        // Green when finished, accent while running, pending or paused, and red for everything
        // else, including downloads never started.
        holder.statusText.setTextColor(ContextCompat.getColor(context, done ? R.color.green
                : active ? R.color.colorAccent : R.color.red));
        holder.icon.setImageResource(done ? R.drawable.ic_complete
                : active ? android.R.drawable.ic_menu_close_clear_cancel : R.drawable.ic_start);
        holder.progressBar.setProgress(percent);
        holder.percentText.setText(percent + "%");
        // The progress area shows only for the three active statuses.
        holder.progressLayout.setVisibility(active ? View.VISIBLE : View.GONE);
        DownloadHelper.setStatusLabel(holder.statusView, status);
        // The bound position is passed as its value at bind time; if rows shift without a rebind,
        // the menu listener still holds the old number.
        holder.icon.setOnClickListener(new DownloadActionClickListener(this, holder, item));
        holder.itemView.setOnClickListener(new OpenFileClickListener(this, holder, item));
        holder.menu.setOnClickListener(new PopupMenuClickListener(this, holder, item, position));
    }

    @Override
    public int getItemCount() {
        return itemsByPosition.size();
    }

    /** The engine request for the item's download; its end is reported to this row. */
    public Downloader getDownloader(ViewHolder holder, FileItem item) {
        Downloader downloader = new Downloader(context);
        downloader.setUrl(item.getUri());
        downloader.token = item.getToken();
        downloader.directory = DownloadHelper.defaultPath;
        downloader.fileName = item.getTitle();
        downloader.title = item.getTitle();
        downloader.timeout = DownloadHelper.defaultSetting;
        downloader.resumable = true;
        // The listener's position is the item's index when this Downloader is built, or -1 if the
        // item is no longer in the list.
        downloader.setListener(new DownloadProgressListener(this, itemsByPosition.indexOf(item), item, holder));
        return downloader;
    }

    public static boolean isPositionVisible(DownloadListAdapter adapter, int position) {
        // The recycler view must use a LinearLayoutManager, or this cast throws; both ends of the
        // visible range count as visible.
        LinearLayoutManager layoutManager = (LinearLayoutManager) adapter.recyclerView.getLayoutManager();
        return position >= layoutManager.findFirstVisibleItemPosition() && position <= layoutManager.findLastVisibleItemPosition();
    }

    public static void refreshItem(DownloadListAdapter adapter, FileItem item) {
        // indexOf matches by equals and takes the first match; an item no longer in the list gives
        // -1.
        adapter.notifyItemChanged(adapter.itemsByPosition.indexOf(item));
    }

    /**
     * Looks up every row view once when the row is created, so each bind only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView statusText;
        public final TextView percentText;
        public final TextView statusView;
        public final ImageView icon;
        public final ImageView menu;
        public final RoundCornerProgressBar progressBar;
        public final View progressLayout;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
            statusText = view.findViewById(R.id.tvStatus);
            percentText = view.findViewById(R.id.tvPercent);
            statusView = view.findViewById(R.id.tvLabel);
            icon = view.findViewById(R.id.ivAction);
            menu = view.findViewById(R.id.ivMenu);
            progressBar = view.findViewById(R.id.progressBar);
            progressLayout = view.findViewById(R.id.progressLayout);
        }
    }
}
