package app.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import e.g.m.j_2;
import e.g.m.m_2;
import e.g.m.v;

/**
 * Applies window insets to the pager and reduces them to the smallest insets
 * reported by any of its children.
 */
public class PagerInsetsListener implements j_2 {
    /**
     * pager is only read, for its children; insets is one Rect reused on every call rather than
     * allocated each time.
     */
    public final ViewPager pager;
    public final Rect insets;

    public PagerInsetsListener(ViewPager pager) {
        this.pager = pager;
        this.insets = new Rect();
    }

    @Override
    public v a(View view, v insetsCompat) {
        v applied = m_2.I(view, insetsCompat);
        // When h() is true the applied value goes back unchanged and no child is visited.
        if (applied.h()) {
            return applied;
        }

        final Rect insets = this.insets;
        insets.left = applied.c();
        insets.top = applied.e();
        insets.right = applied.d();
        insets.bottom = applied.b();

        final int count = pager.getChildCount();
        // Each side is lowered to the smallest value any child reports. For example, applied top
        // 24 with children reporting 24 and 0 gives top 0.
        for (int i = 0; i < count; i++) {
            v childInsets = m_2
                    .c(pager.getChildAt(i), applied);
            insets.left = Math.min(childInsets.c(), insets.left);
            insets.top = Math.min(childInsets.e(), insets.top);
            insets.right = Math.min(childInsets.d(),
                    insets.right);
            insets.bottom = Math.min(childInsets.b(),
                    insets.bottom);
        }

        // With no children the four sides stay as read from applied.
        return applied.i(insets.left, insets.top, insets.right,
                insets.bottom);
    }


}
