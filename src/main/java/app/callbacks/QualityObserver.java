/*
 * Receives a video's quality info for InstagramDetailsActivity. It stores the info in qualityInfo,
 * reveals the main content and hides the progress bar. It fills in the thumbnail and title only
 * where the activity's video model had none. Any error hides the bar, shows a toast and closes the
 * activity.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolor.activities.InstagramDetailsActivity;
import com.alnolor.models.YVidQuality;
import com.prodownloader.videodownloader.R;

import app.nativeads.ImageLoader;

public class QualityObserver extends BaseActivity.ObserverBase {
    public final InstagramDetailsActivity activity;

    public QualityObserver(InstagramDetailsActivity activity) {
        // The activity is the outer instance, so this subscription is disposed when that activity
        // is destroyed.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onComplete() {}

    @Override
    public void onNext(Object value) {
        YVidQuality info = (YVidQuality) value;
        Log.d("DetailVidActivity", "onNext: " + info._id);
        activity.qualityInfo = info;
        activity.findViewById(R.id.main_con).setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);

        // set thumb
        if (activity.videoModel.img.isEmpty()) {
            activity.videoModel.img=info.img;
            ImageLoader.loadImage(activity.thumbView,activity.videoModel.img);
        }

        // set title
        if (activity.videoModel.title.isEmpty()) {
            activity.videoModel.title=info.title;
            TextView titleV=activity.findViewById(R.id.title);
            titleV.setText(activity.videoModel.title);
        }


    }

    @Override
    public void onError(Throwable e) {
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, "Error: something went wrong", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
