/*
 * Pages through a post's nodes, one zoomable image per page, with a position counter and a play
 * button on video nodes. instantiateItem inflates each page, adds it to the container and returns
 * that same view as the page key. This is why isViewFromObject compares by identity and
 * destroyItem removes the object directly. Images load from each node's display_url through Glide,
 * while videos open from their local file.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.alnolor.activities.VideoViewerActivity;
import com.alnolor.models.Node;
import com.ortiz.touchview.TouchImageView;
import com.prodownloader.videodownloader.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    public Activity activity;
    public List<Node> nodes;

    public ImagePagerAdapter(Activity activity, List<Node> list) {
        this.activity = activity;
        this.nodes = list;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        try {
            // The object is the root view that instantiateItem returned; any exception during
            // removal is swallowed, so teardown never fails a page change.
            viewGroup.removeView((RelativeLayout) obj);
        } catch (Exception unused) {
        }
    }

    @Override
    public int getCount() {
        return this.nodes.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        Node node = this.nodes.get(position);
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.item_whatsapp_image, viewGroup, false);
        TouchImageView touchImageView = (TouchImageView) inflate.findViewById(R.id.imageviewer);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.exo_play);
        ((TextView) inflate.findViewById(R.id.curPos)).setText((position + 1) + "/" + this.nodes.size());
        if (node.is_video) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The listener checks is_video again even though the button is hidden for images; a
        // missing local video path shows a toast instead of starting the viewer.
        imageView.setOnClickListener(view -> {
            if (node.is_video) {
                if (node.vidLocalPath != null) {
                    Intent intent = new Intent(viewGroup.getContext(), VideoViewerActivity.class);
                    intent.putExtra("path", new File(node.vidLocalPath));
                    viewGroup.getContext().startActivity(intent);
                    return;
                }
                Toast.makeText(this.activity, "Media doesn't exist on your internal storage.", Toast.LENGTH_SHORT).show();
            }
        });
        try {
            // Loads the remote display_url for video nodes too, so those pages show a still image.
            // The placeholder drawable shows while loading and on failure, and every variant is
            // cached on disk.
            Glide.with(viewGroup.getContext()).load(this.nodes.get(position).display_url).placeholder(R.drawable.placeholder).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(touchImageView);
        } catch (Exception unused) {
        }
        // The page must be added to the container here because ViewPager does not add the returned
        // object itself.
        viewGroup.addView(inflate);
        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
