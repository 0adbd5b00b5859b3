// Stand-in for the rounded progress bar library (not served here): a horizontal bar whose progress is set as a float.
package com.akexorcist.roundcornerprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundCornerProgressBar extends ProgressBar {
    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal);
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }
}
