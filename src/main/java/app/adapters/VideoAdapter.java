/*
 * Shows VideoModel entries with a thumbnail, title and duration, using an item layout chosen by
 * the caller. A tap opens InstagramDetailsActivity with the tapped model. setVideos replaces the
 * whole list, and getLastVideo reads its final entry.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.activities.InstagramDetailsActivity;
import com.alnolor.models.VideoModel;
import com.prodownloader.videodownloader.R;

import app.nativeads.ImageLoader;
import app.downloader.listeners.MediaActionListener;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Any layout passed here must contain views with the ids title, duration and img; otherwise
     * the holder's fields are null and binding throws NullPointerException.
     */
    public int layoutResId;
    public List<VideoModel> videos = new ArrayList();

    public VideoAdapter(Context context, int layoutResId, MediaActionListener mediaActionListener) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView duration;
        public ImageView thumbnail;
        public TextView title;

        public VideoViewHolder(View view) {
            super(view);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.duration = (TextView) itemView.findViewById(R.id.duration);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates VideoViewHolder, so this check passes for every
        // holder this adapter makes.
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            final VideoModel videoModel = this.videos.get(position);
            ImageLoader.loadImage(videoViewHolder.thumbnail, videoModel.img);
            videoViewHolder.title.setText(videoModel.title);
            videoViewHolder.duration.setText(videoModel.duration);
            videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    Intent intent = new Intent(VideoAdapter.this.context, InstagramDetailsActivity.class);
                    // This putExtra call compiles only because VideoModel is Serializable or
                    // Parcelable; the details activity reads it back under "KEY_DATA".
                    intent.putExtra("KEY_DATA", videoModel);
                    VideoAdapter.this.context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutResId, (ViewGroup) null));
    }

    public VideoModel getLastVideo() {
        List<VideoModel> list = this.videos;
        // Throws IndexOutOfBoundsException when videos is empty; with 5 entries it returns the one
        // at index 4.
        return list.get(list.size() - 1);
    }

    public void setVideos(List<VideoModel> list) {
        // Clearing first makes the new list replace the old contents rather than extend them, and
        // notifyDataSetChanged then rebinds every row.
        this.videos.clear();
        this.videos.addAll(list);
        notifyDataSetChanged();
    }
}
