package app.pager;

import android.database.DataSetObservable;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base adapter that supplies the pages shown by a pager.
 */
public abstract class PageAdapter {
    /**
     * One observable per adapter. The field is final, so registered observers stay attached for
     * the adapter's lifetime.
     */
    public final DataSetObservable dataSetObservable = new DataSetObservable();

    /**
     * Return the number of pages available.
     */
    public abstract int getPageCount();

    /**
     * Return true if the given page view belongs to the object returned by
     * {@link #createPage(ViewGroup, int)}.
     */
    public abstract boolean matchesPage(View page, Object object);

    /*
     * Optional methods for page manipulation.
     */

    /**
     * Called before the shown pages are changed.
     *
     * @param container The containing View which is displaying this adapter's
     *                  page views.
     */
    public void beginUpdate(ViewGroup container) {
    }

    /**
     * Create the page that will be shown at <code>position</code>.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The position of the page to be created.
     * @return Returns an Object representing the new page.
     */
    public abstract Object createPage(ViewGroup container, int position);

    /**
     * Remove a page that was previously added to the container.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The position of the page to be removed.
     * @param object    The same object that was returned by
     *                  {@link #createPage(ViewGroup, int)}.
     */
    public abstract void destroyPage(ViewGroup container, int position, Object object);

    /**
     * Called to tell the adapter which page is the current page.
     *
     * @param container the containing View
     * @param position  the position of the current page
     * @param object    Object returned by {@link #createPage}.
     */
    public void setPrimaryPage(ViewGroup container, int position, Object object) {
    }

    /**
     * Called after the shown pages have been changed.
     *
     * @param container The containing View which is displaying this adapter's
     *                  page views.
     */
    public void endUpdate(ViewGroup container) {
    }

    /**
     * Restore the adapter state that was returned by {@link #saveState()}.
     *
     * @param state      the parcelable state to restore
     * @param classLoader the class loader to use during restoration
     */
    public void restoreState(Parcelable state, ClassLoader classLoader) {
    }

    /**
     * Save the adapter state.
     *
     * @return Returns a Parcelable representing the adapter state, or null
     * if there is no state to save.
     */
    public Parcelable saveState() {
        // The default keeps no state, and restoreState is a no-op, so subclasses without state
        // need not override either method.
        return null;
    }

    /**
     * Return the title of the page at the given position, or null for no title.
     *
     * @param position position of the view
     * @return title of the view
     */
    public CharSequence getPageTitle(int position) {
        // The default gives every page no title; override to supply one per position.
        return null;
    }

}
