/*
 * Applies window insets to a pager, hands the result to each child page, and returns those insets
 * with each side cut to the smallest value the pager or any child reported. A consumed result
 * stops the pass before any child is visited.
 */
package app.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Applies window insets to the pager and reduces them to the smallest insets
 * reported by any of its children.
 */
public class PagerInsetsListener implements OnApplyWindowInsetsListener {
    public final ViewPager pager;
    /**
     * Scratch rectangle reused on every call so no Rect is allocated per pass; its values only
     * matter during onApplyWindowInsets.
     */
    public final Rect insets;

    public PagerInsetsListener(ViewPager pager) {
        this.pager = pager;
        this.insets = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        // The pager's own handling runs first, and children then receive this result rather than
        // the raw insetsCompat.
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, insetsCompat);
        // When isConsumed() is true the applied value goes back unchanged and no child is visited.
        if (applied.isConsumed()) {
            return applied;
        }

        // Starting from the pager's own values means no side of the result can exceed them.
        final Rect insets = this.insets;
        insets.left = applied.getSystemWindowInsetLeft();
        insets.top = applied.getSystemWindowInsetTop();
        insets.right = applied.getSystemWindowInsetRight();
        insets.bottom = applied.getSystemWindowInsetBottom();

        final int count = pager.getChildCount();
        // Every child receives the same applied insets, not the running minimum; with a pager top
        // of 48 and children returning 48 and 0, top ends at 0.
        for (int i = 0; i < count; i++) {
            WindowInsetsCompat childInsets = ViewCompat
                    .dispatchApplyWindowInsets(pager.getChildAt(i), applied);
            insets.left = Math.min(childInsets.getSystemWindowInsetLeft(), insets.left);
            insets.top = Math.min(childInsets.getSystemWindowInsetTop(), insets.top);
            insets.right = Math.min(childInsets.getSystemWindowInsetRight(),
                    insets.right);
            insets.bottom = Math.min(childInsets.getSystemWindowInsetBottom(),
                    insets.bottom);
        }

        // With no children the loop never runs and the pager's applied values come back unchanged.
        return applied.replaceSystemWindowInsets(insets.left, insets.top, insets.right,
                insets.bottom);
    }


}
