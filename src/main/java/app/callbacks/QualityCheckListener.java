/*
 * Copies the QualityOptions tagged on whichever radio button becomes checked into
 * InstagramDetailsActivity.selectedOption, so that the activity holds the chosen quality.
 */
package app.callbacks;

import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alnolor.activities.InstagramDetailsActivity;
import com.alnolor.models.QualityOptions;

public class QualityCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final InstagramDetailsActivity activity;

    public QualityCheckListener(InstagramDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every button in the group must carry a QualityOptions tag, otherwise the cast throws
        // ClassCastException.
        RadioButton rbtn = (RadioButton) group.findViewById(checkedId);
        if (rbtn.isChecked()) {
            activity.selectedOption = (QualityOptions) rbtn.getTag();
            Log.d("DetailVidActivity", "onCheckedChanged: " + activity.selectedOption.resolution);
        }
    }
}
