/*
 * Bottom sheet callback that fills the details sheet through
 * InstagramDetailsActivity.populateSheets when the sheet becomes expanded or half expanded; other
 * states and sliding do nothing.
 */
package app.callbacks;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alnolor.activities.InstagramDetailsActivity;

public class DetailsSheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final InstagramDetailsActivity activity;

    public DetailsSheetStateCallback(InstagramDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_COLLAPSED:
                break;
            case BottomSheetBehavior.STATE_DRAGGING:
                break;
            case BottomSheetBehavior.STATE_EXPANDED:
                // Because this case falls through, reaching full expansion calls populateSheets
                // twice in a row, while half expanded calls it once.
                InstagramDetailsActivity.populateSheets(activity);
                // falls through
            case BottomSheetBehavior.STATE_HALF_EXPANDED:
                InstagramDetailsActivity.populateSheets(activity);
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
