/*
 * Loads a URL into an ImageView with Glide, tied to that view's lifecycle.
 */
package app.nativeads;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public static void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }
}
