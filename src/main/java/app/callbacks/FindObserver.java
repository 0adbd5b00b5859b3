/*
 * Receives pages of search results for FindActivity and keeps its list, loaders, empty-state and
 * error panels and paging flags in step. The first page fills the adapter's videos and later pages
 * are appended to it. Errors show the error panel only when nothing has been loaded yet. onError
 * and onComplete both set canLoad back to true so another request can start. hasMore is set true
 * after every page and every error.
 */
package app.callbacks;

import android.view.View;

import com.alnolor.activities.FindActivity;

import java.util.List;

public class FindObserver extends BaseActivity.ObserverBase {
    public final FindActivity activity;

    public FindObserver(FindActivity activity) {
        // Binds this observer to the activity as ObserverBase's outer instance, so its
        // subscription is added to that activity's disposables.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        // hide progressbar
        activity.loader.setVisibility(View.GONE);
        activity.loaderBottom.setVisibility(View.GONE);

        // set can load more to true
        activity.hasMore = true;

        // if data not at all loaded
        if (activity.adapter.getItemCount() <= 0) {
            activity.errorPanel.setVisibility(View.VISIBLE);
            activity.itemsList.setVisibility(View.GONE);
            activity.hasResults=false;
        } else {
            // show previous items
            activity.errorPanel.setVisibility(View.GONE);
            activity.itemsList.setVisibility(View.VISIBLE);
        }
        // allow loading again
        activity.canLoad = true;
    }

    @Override
    public void onComplete() {
        // show/hide initial/more progressbar
        if (activity.adapter.getItemCount() > 0) {
            activity.itemsList.setVisibility(View.VISIBLE);
            activity.loaderBottom.setVisibility(View.GONE);
            activity.loader.setVisibility(View.GONE);
        }
        // allow loading again
        activity.canLoad = true;
    }

    @Override
    public void onNext(Object value) {
        List items = (List) value;
        // An empty page shows the empty state and hides both loaders but leaves hasResults
        // unchanged.
        if (items.size() <= 0) {
            activity.emptyStateView.setVisibility(View.VISIBLE); // show empty state
            activity.loader.setVisibility(View.GONE);
            activity.loaderBottom.setVisibility(View.GONE);
        } else {
            // success load
            activity.loader.setVisibility(View.GONE);
            activity.emptyStateView.setVisibility(View.GONE);
            activity.hasResults = true;
        }

        // An adapter count of 0 means this is the first page, so videos are replaced. For example,
        // with 20 items already shown, the list scrolls to position 19 and the new page is
        // appended after it.
        if (activity.adapter.getItemCount() <= 0) {
            activity.adapter.videos.clear();
            activity.adapter.videos.addAll(items);
            activity.adapter.notifyDataSetChanged(); // refresh

        } else { // if more data
            // scroll to the last item shown so far
            activity.itemsList.scrollToPosition(activity.adapter.getItemCount() - 1);

            activity.adapter.videos.addAll(items);
            activity.adapter.notifyDataSetChanged();
        }

        activity.errorPanel.setVisibility(View.GONE); // for retry error panel
        activity.hasMore = true;

    }
}
