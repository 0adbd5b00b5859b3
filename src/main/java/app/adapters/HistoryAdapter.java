/*
 * Lists downloaded media from medias, each row showing a thumbnail, a caption, and icons that mark
 * a multi-item post or a video. The getNodeList string decides each row's behaviour: null or the
 * text "null" means a single file, and anything else means a post of several nodes. Tapping a row
 * opens a viewer activity, the repost button runs shareMedia, and the more button shows a popup
 * whose choice is passed to the MediaActionListener together with that row's DownloadMedia.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.activities.ImageViewerActivity;
import com.alnolor.activities.VideoViewerActivity;
import com.alnolor.models.DownloadMedia;
import com.alnolor.models.Node;
import com.prodownloader.videodownloader.R;
import com.vanniktech.emoji.EmojiTextView;

import app.nativeads.AppUtils;
import app.nativeads.ImageLoader;
import app.downloader.listeners.MediaActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * Receives the DownloadMedia and the chosen menu item id from the popup; the adapter never
     * acts on menu items itself.
     */
    public MediaActionListener callback;
    public Context context;
    public List<DownloadMedia> medias = new ArrayList();

    public HistoryAdapter(Context context, MediaActionListener mediaActionListener) {
        this.context = context;
        this.callback = mediaActionListener;
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public EmojiTextView caption;
        public ImageView moreButton;
        public ImageView multiImageIcon;
        public ImageView playIcon;
        public TextView repostButton;
        public ImageView thumbnail;

        public HistoryViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.imageView);
            this.multiImageIcon = (ImageView) view.findViewById(R.id.multi);
            this.moreButton = (ImageView) view.findViewById(R.id.more);
            this.playIcon = (ImageView) view.findViewById(R.id.ivItemPlay);
            this.caption = (EmojiTextView) view.findViewById(R.id.tvCaption);
            this.repostButton = (TextView) view.findViewById(R.id.tvRepost);
        }
    }

    @Override
    public int getItemCount() {
        return this.medias.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
        final DownloadMedia downloadMedia = this.medias.get(position);
        ImageLoader.loadImage(historyViewHolder.thumbnail, downloadMedia.getImgUrl());
        // Matches both a real null and the literal string "null", so a list stored as the text
        // "null" still counts as a single item.
        if (downloadMedia.getNodeList() == null || downloadMedia.getNodeList().equalsIgnoreCase("null")) {
            // Both branches set every icon's visibility because a recycled holder still carries
            // the previous row's state.
            historyViewHolder.multiImageIcon.setVisibility(View.GONE);
            if (!downloadMedia.isImage()) {
                historyViewHolder.playIcon.setVisibility(View.VISIBLE);
            } else {
                historyViewHolder.playIcon.setVisibility(View.GONE);
            }
            historyViewHolder.itemView.setOnClickListener(view -> {
                if (!downloadMedia.isImage()) {
                    Intent intent = new Intent(this.context, VideoViewerActivity.class);
                    // The File goes in as a Serializable extra under "path", so the viewer must
                    // read it back under the same key and type.
                    intent.putExtra("path", new File(downloadMedia.getVidLocalPath()));
                    this.context.startActivity(intent);
                    return;
                }
                Intent intent2 = new Intent(this.context, ImageViewerActivity.class);
                intent2.putExtra("imgUrl", downloadMedia.getImgUrl());
                intent2.putExtra("data", downloadMedia);
                this.context.startActivity(intent2);
            });
        } else {
            historyViewHolder.multiImageIcon.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the play icon's space in the layout on multi-item
            // rows.
            historyViewHolder.playIcon.setVisibility(View.INVISIBLE);
            // Multi-item posts always open the image viewer, even when some nodes are videos; the
            // whole DownloadMedia travels under "data".
            historyViewHolder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(this.context, ImageViewerActivity.class);
                intent.putExtra("imgUrl", downloadMedia.getImgUrl());
                intent.putExtra("data", downloadMedia);
                this.context.startActivity(intent);
            });
        }
        historyViewHolder.caption.setText(downloadMedia.getDesc());
        // Listeners are reattached on each bind so they capture this position's DownloadMedia, not
        // one from an earlier use of the holder.
        historyViewHolder.repostButton.setOnClickListener(view -> shareMedia(downloadMedia, view));
        historyViewHolder.moreButton.setOnClickListener(view -> showPopupMenu(historyViewHolder, downloadMedia, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history, viewGroup, false));
    }

    public void shareMedia(DownloadMedia downloadMedia, View view) {
        Context context = this.context;
        // Uses the same single-versus-multi test as onBindViewHolder; a single file goes to
        // AppUtils with its local path, chosen by isImage.
        if (downloadMedia.getNodeList() == null || downloadMedia.getNodeList().equalsIgnoreCase("null")) {
            if (downloadMedia.isImage()) {
                AppUtils.shareImage(context, downloadMedia.getImgLocalPath(), true);
                return;
            } else {
                AppUtils.shareVideo(context, downloadMedia.getVidLocalPath(), true);
                return;
            }
        }
        // Each node contributes exactly one file: its video path when is_video is set, otherwise
        // its image path. For example, a post holding an image and then a video gives two files in
        // that order.
        List<Node> nodeArrayList = downloadMedia.getNodeArrayList(downloadMedia.getNodeList());
        ArrayList files = new ArrayList();
        for (int index = 0; index < nodeArrayList.size(); index++) {
            if (nodeArrayList.get(index).is_video) {
                files.add(new File(nodeArrayList.get(index).vidLocalPath));
            } else {
                files.add(new File(nodeArrayList.get(index).imgLocalPath));
            }
        }
        try {
            // Shares every file of the post to Instagram at once
            ArrayList uris = new ArrayList();
            Iterator it = files.iterator();
            while (it.hasNext()) {
                // getUriForFile throws IllegalArgumentException if no registered provider has the
                // authority package name plus ".fileProvider", or if the file lies outside its
                // paths; the catch below then ends the share with nothing sent.
                uris.add(FileProvider.getUriForFile(this.context, this.context.getPackageName() + ".fileProvider", new File(((File) it.next()).getPath())));
            }
            Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
            intent.setType("*/*");
            intent.setPackage("com.instagram.android");
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
            // content URIs.
            intent.addFlags(1);
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
            // Because setPackage pins the receiver, this throws ActivityNotFoundException when
            // that app is not installed; the catch prints the trace and nothing else happens.
            this.context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void showPopupMenu(HistoryViewHolder historyViewHolder, final DownloadMedia downloadMedia, View view) {
        ImageView imageView = historyViewHolder.moreButton;
        // Anchored to the row's more button, so the menu opens beside it rather than at the view
        // passed in.
        PopupMenu popupMenu = new PopupMenu(this.context, imageView);
        popupMenu.getMenuInflater().inflate(R.menu.item_extras, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Returning false reports the click as not consumed; all handling happens in the
                // callback.
                HistoryAdapter.this.callback.onMediaAction(downloadMedia, menuItem.getItemId());
                return false;
            }
        });
        // Throws IllegalStateException when the popup has no anchor
        popupMenu.show();
    }
}
