/*
 * Search screen: typed text either opens a video link directly or runs a paged search whose pages
 * fill a VideoAdapter list. searchVideo matches text against four YouTube URL prefixes and sends a
 * match to InstagramDetailsActivity. Anything else is searched one page at a time, with
 * SearchCallback receiving the results. The canLoad flag allows only one request at a time and
 * every callback resets it. hasMore is set by callbacks and consumed by the scroll listener, which
 * asks for the next page at the bottom of the list. When a page is empty, or fails with an empty
 * list, the callback calls startLoading, which fetches through Utils.searchNextPage into
 * FindObserver.
 */
package com.alnolor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alnolor.models.VideoModel;
import com.prodownloader.videodownloader.R;

import f.g.a.d.b0.Utils;
import app.callbacks.BaseActivity;
import app.callbacks.FindObserver;
import app.adapters.VideoAdapter;
import app.nativeads.AdHelper;
import app.nativeads.AppUtils;
import app.config.ConfigRepository;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindActivity extends BaseActivity {

    public VideoAdapter adapter;
    public LottieAnimationView loader;
    public LottieAnimationView loaderBottom;
    public View errorPanel;
    public RecyclerView itemsList;
    /**
     * Set true by every result or error callback. Cleared by the scroll listener before it
     * requests a page, so one bottom reach sends one request.
     */
    public boolean hasMore = false;
    /**
     * Set only by the editor search action. The scroll listener pages with this value, not the
     * current text.
     */
    public String query;
    /**
     * True after startLoading and false after a non-link searchVideo. While true, bottom scrolling
     * requests nothing.
     */
    public boolean loading = false;
    /**
     * Cleared when a request starts and set back by every SearchCallback callback, so searches
     * never overlap.
     */
    public boolean canLoad = true;
    public boolean hasResults;
    public View emptyStateView;
    public EditText searchEdit;
    public AdHelper adHelper;

    /**
     * Read only in onDestroy.
     */
    public boolean searchActiveFlag = false;
    public ConfigRepository searchHelper;


    /**
     * Receives the result of one Utils.search call for one query and updates the owner's views and
     * flags.
     */
    private final static class SearchCallback extends BaseActivity.ObserverBase {

        private final FindActivity owner;
        private final String query;

        private SearchCallback(FindActivity owner, String query) {
            // ObserverBase is an inner class of BaseActivity, so it needs an enclosing instance,
            // given here as owner.
            owner.super();
            this.owner = owner;
            this.query = query;
        }

        @Override
        public void onComplete() {

            owner.canLoad = true;
            // With no items the loaders stay as onNext left them. This avoids showing an empty
            // list.
            if (owner.adapter.getItemCount() > 0) {
                owner.itemsList.setVisibility(View.VISIBLE);
                owner.loaderBottom.setVisibility(View.GONE);
                owner.loader.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Throwable throwable) {

            owner.canLoad = true;
            owner.loader.setVisibility(View.GONE);
            owner.loaderBottom.setVisibility(View.GONE);
            owner.hasMore = true;
            // With nothing shown, the error panel appears and startLoading retries the same query
            // through the other path. Rows already on screen stay visible instead.
            if (owner.adapter.getItemCount() <= 0) {
                owner.errorPanel.setVisibility(View.VISIBLE);
                owner.itemsList.setVisibility(View.GONE);
                owner.hasResults = false;
                FindActivity.startLoading(owner, query);
            } else {
                owner.errorPanel.setVisibility(View.GONE);
                owner.itemsList.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onNext(Object object) {
            // Unchecked cast: the stream must emit a List of VideoModel, or this throws
            // ClassCastException.
            final List<VideoModel> result = (List<VideoModel>) object;
            owner.canLoad = true;
            if (result.size() > 0) {
                owner.loader.setVisibility(View.GONE);
                owner.emptyStateView.setVisibility(View.GONE);
                owner.hasResults = true;
            } else {
                owner.emptyStateView.setVisibility(View.VISIBLE);
                owner.loader.setVisibility(View.GONE);
                owner.loaderBottom.setVisibility(View.GONE);
                // An empty page hands over to startLoading with the same query. This runs while
                // canLoad is already true again.
                FindActivity.startLoading(owner, query);
            }
            // The first page replaces the contents and refreshes the whole list. Later pages
            // scroll to the current last row, then append and refresh.
            if (owner.adapter.getItemCount() <= 0) {
                final VideoAdapter adapter = owner.adapter;
                adapter.videos.clear();
                adapter.videos.addAll(result);
                adapter.notifyDataSetChanged();
            } else {
                owner.itemsList.scrollToPosition(owner.adapter.getItemCount() - 1);
                owner.adapter.videos.addAll(result);
                owner.adapter.notifyDataSetChanged();
            }
            owner.errorPanel.setVisibility(View.GONE);
            owner.hasMore = true;

        }
    }


    public final void setupList() {
        adapter = new VideoAdapter(this, R.layout.list_stream_item, null);
        itemsList = findViewById(R.id.items_list);
        itemsList.setHasFixedSize(true);
        itemsList.setNestedScrollingEnabled(false);
        itemsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        itemsList.setAdapter(adapter);
        itemsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
                // canScrollVertically(1) is false only when the list cannot move further down,
                // meaning the last row is reached.
                if (!recyclerView.canScrollVertically(1)) {
                    if (FindActivity.this.hasMore && AppUtils.isNetworkAvailable(FindActivity.this)) {
                        // Cleared first so that repeated scroll-state events at the bottom do not
                        // queue a second page.
                        FindActivity.this.hasMore = false;
                        if (!FindActivity.this.loading) {
                            final RecyclerView view = recyclerView;
                            view.scrollToPosition(FindActivity.this.adapter.getItemCount() - 1);
                            FindActivity.this.searchVideo(FindActivity.this.query);

                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and inflation for the views to use it.
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        adHelper = new AdHelper();

        searchHelper = new ConfigRepository(this);

        emptyStateView = findViewById(R.id.empty_state_view);
        FrameLayout clear = findViewById(R.id.toolbar_search_clear);
        searchEdit = findViewById(R.id.toolbar_search_edit_text);

        errorPanel = findViewById(R.id.error_panel);

        loader = findViewById(R.id.loader);
        loaderBottom = findViewById(R.id.loader_bottom);


        clear.setOnClickListener(v -> {
            searchEdit.setText("");
            showKeyboard();

        });

        setSupportActionBar(findViewById(R.id.toolbar));


        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        showKeyboard();

        searchEdit.setOnEditorActionListener((v, actionId, event) -> {

            // IME "previous" only hides the keyboard. Enter, or the IME search action, starts a
            // fresh search.
            if (actionId == EditorInfo.IME_ACTION_PREVIOUS) {
                hideKeyboard();
                return false;
            } else if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                // Emptying the adapter makes searchVideo treat this as a first search and request
                // page 1.
                adapter.setVideos(new ArrayList<>());
                query = searchEdit.getText().toString();
                searchVideo(query);
                hideKeyboard();
                return true;
            }
            return false;
        });

        findViewById(R.id.error_button_retry).setOnClickListener(this::onRetryClick);

        // Called from the main thread, runOnUiThread runs these at once, so the list exists before
        // onCreate returns.
        runOnUiThread(this::setupList);
        runOnUiThread(this::loadBannerAd);


    }

    public void onRetryClick(View view) {
        // Clearing the rows makes the retry start from page 1. It uses the text currently in the
        // box, not the stored query.
        ArrayList<VideoModel> empty = new ArrayList<>();
        adapter.videos.clear();
        adapter.videos.addAll(empty);
        adapter.notifyDataSetChanged();
        searchVideo(searchEdit.getText().toString());
    }

    public static void startLoading(FindActivity loader, String query) {


        loader.loading = true;
        // If a request is already running, only loading is changed and nothing else happens.
        if (loader.canLoad) {


            loader.canLoad = false;
            if (loader.adapter.getItemCount() <= 0) {

                final ArrayList<VideoModel> empty = new ArrayList<>();
                loader.adapter.videos.clear();
                loader.adapter.videos.addAll(empty);
                loader.adapter.notifyDataSetChanged();

                loader.loader.setVisibility(View.VISIBLE);
                loader.loaderBottom.setVisibility(View.GONE);
                loader.errorPanel.setVisibility(View.GONE);
                loader.emptyStateView.setVisibility(View.GONE);
            } else {

                loader.loader.setVisibility(View.GONE);
                loader.loaderBottom.setVisibility(View.VISIBLE);
                loader.errorPanel.setVisibility(View.GONE);
                loader.emptyStateView.setVisibility(View.GONE);
                // Without a last item there is no page to continue from, so paging stops and the
                // bottom loader is hidden.
                if (loader.adapter.getLastVideo() == null) {
                    loader.hasMore = false;
                    loader.loaderBottom.setVisibility(View.GONE);
                    return;
                }
                // the next page number is computed but not used here
                String.valueOf(Integer.parseInt(loader.adapter.getLastVideo().page) + 1);
                loader.loaderBottom.setVisibility(View.VISIBLE);

            }


            // Results here go to FindObserver rather than SearchCallback.
            loader.subscribeWithScheduler(Observable.fromCallable(() -> Utils.searchNextPage(loader, query)),

                    new FindObserver(loader));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no other menu handling runs after this.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();

        // Shows the interstitial, if one is ready, as the screen is destroyed.
        if (adHelper != null)
            if (!adHelper.showInterstitial())
                if (searchActiveFlag) {
                    searchHelper.getConfig().isUnityEnable();
                }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void hideKeyboard() {
        try {
            // Guards against a call before onCreate has found the edit text.
            if (searchEdit == null) {
                return;
            }
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            searchEdit.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void searchVideo(String query) {
        // These patterns are built again on every call.
        Pattern p = Pattern.compile("https://youtube.com/");
        Pattern p2 = Pattern.compile("https://www.youtube.com/");
        Pattern p3 = Pattern.compile("https://m.youtube.com/");
        Pattern p4 = Pattern.compile("https://youtu.be/");

        final Matcher m = p.matcher(query);
        final Matcher m2 = p2.matcher(query);
        final Matcher m3 = p3.matcher(query);
        final Matcher m4 = p4.matcher(query);

        boolean b = false, b2 = false, b3 = false, b4 = false;
        if (m.find()) {
            b = true;
        }
        if (m2.find()) {
            b2 = true;
        }
        if (m3.find()) {
            b3 = true;
        }
        if (m4.find()) {
            b4 = true;
        }

        if ((b) || (b2) || (b3) || (b4)) {
            Intent intent = new Intent(this, InstagramDetailsActivity.class);
            VideoModel videoModel = new VideoModel();
            videoModel.duration = "";
            videoModel.img = "";
            videoModel.title = "";
            videoModel.videoUrl = query;
            intent.putExtra("KEY_DATA", videoModel);
            startActivity(intent);

        } else {
            System.out.println("NO MATCH");
            // This runs before the canLoad check, so loading is cleared even when the request is
            // then skipped.
            loading = false;
            if (!canLoad) {
                return;
            }
            canLoad = false;
            String page;
            // An empty adapter means a fresh search starting at page 1, shown with the full-screen
            // loader. Otherwise the bottom loader shows.
            if (adapter.getItemCount() <= 0) {
                ArrayList<VideoModel> empty = new ArrayList<>();
                adapter.videos.clear();
                adapter.videos.addAll(empty);
                adapter.notifyDataSetChanged();
                page = "1";
                loader.setVisibility(View.VISIBLE);
                loaderBottom.setVisibility(View.GONE);
                errorPanel.setVisibility(View.GONE);
                emptyStateView.setVisibility(View.GONE);
            } else {
                loader.setVisibility(View.GONE);
                loaderBottom.setVisibility(View.VISIBLE);
                errorPanel.setVisibility(View.GONE);
                emptyStateView.setVisibility(View.GONE);
                if (adapter.getLastVideo() == null) {
                    hasMore = false;
                    loaderBottom.setVisibility(View.GONE);
                    return;
                }
                // The next page follows the last item's page string. For example "2" gives "3". A
                // non-numeric page throws NumberFormatException here.
                page = String.valueOf(Integer.parseInt(adapter.getLastVideo().page) + 1);
                loaderBottom.setVisibility(View.VISIBLE);
            }
            int pageNumber = Integer.parseInt(page);

            // pageNumber is effectively final, so the lambda can capture it. The call runs through
            // BaseActivity's scheduler helper.
            subscribeWithScheduler(Observable.fromCallable(() -> Utils.search(this, query, pageNumber)),
                    new SearchCallback(this, query));

        }
    }

    public final void showKeyboard() {
        if (this.searchEdit == null) {
            return;
        }
        try {
            // The keyboard is shown only if the edit text actually took focus.
            if (searchEdit.requestFocus()) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
