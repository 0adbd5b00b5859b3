/*
 * Bottom sheet callback that calls InstagramDetailsActivity.showDetailFragment whenever the sheet
 * reaches the fully expanded state; every other state and any slide movement are ignored.
 */
package app.callbacks;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alnolor.activities.InstagramDetailsActivity;

public class DetailsSheetExpandCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final InstagramDetailsActivity activity;

    public DetailsSheetExpandCallback(InstagramDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_COLLAPSED:
                break;
            case BottomSheetBehavior.STATE_DRAGGING:
                break;
            // Runs on each transition into expanded, so collapsing and reopening the sheet calls
            // showDetailFragment again.
            case BottomSheetBehavior.STATE_EXPANDED:
                InstagramDetailsActivity.showDetailFragment(activity);
                break;
            case BottomSheetBehavior.STATE_HIDDEN:
                break;
            case BottomSheetBehavior.STATE_SETTLING:
                break;
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
