/*
 * Displays a list of CustomAds entries as cards, each with an image, a title and a click action.
 * onCreateViewHolder inflates item_layout, onBindViewHolder fills an AdViewHolder from items at
 * the bound position, and clicks go to an AdClickListener that reads its context from this
 * adapter. Entries are only ever added through addAds.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.models.CustomAds;
import com.prodownloader.videodownloader.R;

import app.nativeads.ImageLoader;
import app.downloader.listeners.MediaActionListener;

import java.util.ArrayList;
import java.util.List;

public class AdAdapter extends RecyclerView.Adapter {
    /**
     * AdClickListener reads this field and casts it to Activity for ad entries, so the adapter
     * should be built with an Activity.
     */
    public Context context;
    public List<CustomAds> items = new ArrayList();

    public AdAdapter(Context context, MediaActionListener mediaActionListener) {
        this.context = context;
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public RelativeLayout cardView;
        public TextView title;

        public AdViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.img);
            this.cardView = (RelativeLayout) view.findViewById(R.id.cardview);
            this.title = (TextView) view.findViewById(R.id.title);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdViewHolder adViewHolder = (AdViewHolder) holder;
        CustomAds customAds = this.items.get(position);
        ImageLoader.loadImage(adViewHolder.image, customAds.img);
        adViewHolder.title.setText(customAds.title);
        // A new listener is set on every bind because a recycled holder would otherwise keep the
        // previous entry's click target.
        adViewHolder.itemView.setOnClickListener(new AdClickListener(this, customAds));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout, viewGroup, false));
    }

    public void addAds(List<CustomAds> list) {
        // Appends rather than replaces, so passing the same list twice shows each entry twice;
        // notifyDataSetChanged then redraws the whole list.
        this.items.addAll(list);
        notifyDataSetChanged();
    }
}
