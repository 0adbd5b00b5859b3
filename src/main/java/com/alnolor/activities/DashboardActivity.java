/*
 * Runs the app's home screen: a navigation drawer, a grid seeded with one tile, and several
 * startup dialogs. onCreate first builds the shared state, the Firestore handle and
 * ConfigRepository, which the dialogs and listeners read later. A Firestore snapshot listener on
 * the ads collection stores the first document's config and may show an update prompt. A clipboard
 * listener hands copied social links to UrlResolveTask, which calls showLinkCopiedNotification
 * when the link is not yet in the media table. Rating and feedback flow from the rate dialog
 * through the rating field, showFeedbackDialog and sendFeedback to the feedback collection, and
 * both listeners are registered in disposables so they end with the screen.
 */
package com.alnolor.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.alnolor.models.AdsModel;
import com.alnolor.models.CustomAds;
import com.alnolor.models.DownloadMedia;
import com.alnolor.models.FeedbackModel;
import com.prodownloader.videodownloader.R;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import f.e.a.i_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import app.adapters.AdAdapter;
import app.callbacks.BaseActivity;
import app.config.ConfigRepository;
import app.database.DatabaseHolder;
import app.downloader.listeners.MediaActionListener;
import app.nativeads.AppUtils;

import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.List;

public class DashboardActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    public FirebaseFirestore database;
    public AdAdapter adapter;
    public ConfigRepository preferenceManager;
    public NavigationView navigationView;
    /**
     * Latest value from the rate dialog's rating callback; it starts at 1 and is copied into every
     * feedback record that sendFeedback builds.
     */
    public float rating = 1f;
    public MediaActionListener mediaClickListener = new MediaActionListener() {
        @Override
        public void onMediaAction(DownloadMedia media, int position) {

        }
    };
    public boolean backPressedOnce = false;

    /**
     * Checks a copied link off the UI thread, then back on the UI thread raises a link-copied
     * notification for new links from either of two recognized hosts.
     */
    public class UrlResolveTask extends AsyncTask {

        /**
         * Returns the link without its query string, or null when it is already in the media table
         * or any step throws; the database lookup runs here so it stays off the main thread.
         */
        @Override
        public Object doInBackground(Object[] urls) {
            String url = null;
            try {
                url = ((String[]) urls)[0];

                if (url.contains("?")) {
                    // The split pattern is a regex, so ? must be escaped; for example p/abc?x=1
                    // becomes p/abc, which is the form looked up below. A link of just ? yields an
                    // empty array, and the index error is caught below and turned into null.
                    url = url.split("\\?")[0];
                }

                // A match in the media table suppresses the notification by returning null.
                if (DatabaseHolder.getInstance(DashboardActivity.this).database.mediaDao().findByUrl(url) != null) {
                    url = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
                url = null;
            }
            return url;
        }

        @Override
        public void onPostExecute(Object object) {
            String url = (String) object;
            super.onPostExecute(url);
            // Null covers known links and failures alike, and links on other hosts also pass
            // through without any notice.
            if (url != null) {
                if (url.contains("instagram.com")) {
                    AppUtils.showLinkCopiedNotification(DashboardActivity.this, "Instagram");
                } else if (url.contains("facebook.com")) {
                    AppUtils.showLinkCopiedNotification(DashboardActivity.this, "Facebook");
                }
            }
        }
    }

    /**
     * Shows a progress dialog, fills a FeedbackModel with device details, the text, the current
     * rating field and the email, then adds it to the feedback collection asynchronously.
     */
    public final void sendFeedback(String s, String emil) {


        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Submitting...");
        progressDialog.show();

        FeedbackModel feedbackModel = new FeedbackModel();

        // appVersion is the same constant 19 that showUpdateDialog compares against.
        feedbackModel.appVersion = String.valueOf(19);
        feedbackModel.brand = Build.BRAND;
        feedbackModel.manufacturer = Build.MANUFACTURER;
        feedbackModel.os = String.valueOf(Build.VERSION.RELEASE);

        feedbackModel.text = s;
        feedbackModel.rating = rating;
        feedbackModel.email = emil;
        feedbackModel.date = AppUtils.getCurrentDate();
        Task<DocumentReference> task = database.collection("feedback").add(feedbackModel);
        // Runs once the add completes, successfully or not, so the progress dialog is always
        // dismissed and the thanks toast always shown.
        OnCompleteListener<DocumentReference> listener = result -> {
            progressDialog.cancel();
            Toast.makeText(this, "Thanks for your precious time to give us feedback. " +
                    "We'll try our best to improve the app.", Toast.LENGTH_LONG).show();
        };
        // MAIN_THREAD makes the listener run on the UI thread, which the dialog and toast need.
        task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
    }

    /**
     * Prompts only when the remote version exceeds 19; for example version 20 shows it and 19 does
     * not. The dialog cannot be dismissed by back or outside taps, so without the Later button the
     * only way out is Update, which opens the store and finishes this activity.
     */
    public final void showUpdateDialog(AdsModel model) {
        if (model.getVersion() > 19) {
            try {
                String message = model.updateMsg;

                // A missing or empty updateMsg falls back to the default text.
                if (message == null || message.isEmpty()) {
                    message = "Please update the app and enjoy the latest new features and bug fixes from previous release.\nThanks for your support.";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Update Available");
                builder.setCancelable(false);
                builder.setMessage(message);

                DialogInterface.OnClickListener updateClickListener = (dialog, which) -> {
                    AppUtils.openPlayStore(this);
                    this.finish();
                };
                builder.setPositiveButton("Update", updateClickListener);


                // isUpdateDialogCancel decides whether the update is optional.
                if (model.isUpdateDialogCancel) {
                    DialogInterface.OnClickListener cancelClickListener = (dialog, which) -> dialog.cancel();
                    builder.setNegativeButton("Later", cancelClickListener);
                }
                // Called from the snapshot listener, so each change to the config document can
                // show this again.
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows a blocking notice when the stored config enables it; both buttons finish the activity,
     * and Download first opens the alternative link from the same config.
     */
    public void showUnavailableDialog() {

        if (preferenceManager.getConfig().isDialogEnable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert");
            builder.setMessage("This app is currently not available please download our other app and enjoy.\nThank you for your support.");
            builder.setCancelable(false);


            DialogInterface.OnClickListener updateClickListener = (dialog, which) -> {
                AppUtils.openUrl(this, preferenceManager.getConfig().getOtherLink());
                this.finish();
            };
            builder.setPositiveButton("Download", updateClickListener);


            DialogInterface.OnClickListener cancelClickListener = (dialog, which) -> {
                this.finish();
            };
            builder.setNegativeButton("Cancel", cancelClickListener);

            builder.show();
        }
    }

    /**
     * Links the drawer to the toolbar's navigation icon, routes menu picks to
     * onNavigationItemSelected, and writes the version label into the header.
     */
    public final void setupDrawer(Toolbar toolbar) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);

        TextView headerText = header.findViewById(R.id.version);
        headerText.setText(getString(R.string.appversion) + "1.1.9");
        // Runs after the drawer listener is added, so the toolbar icon starts out matching the
        // drawer's open or closed state.
        toggle.syncState();
    }

    /**
     * Collects the user's email for feedback text s; the dialog stays open until an entered
     * address passes both checks.
     */
    public final void showFeedbackDialog(String s) {

        final Dialog dialog = new Dialog(this);
        dialog.setTitle(null);
        dialog.setContentView(R.layout.create_dialog);
        EditText editText = dialog.findViewById(R.id.edt);
        TextView save = dialog.findViewById(R.id.save);
        TextView cancel = dialog.findViewById(R.id.cancel);
        editText.requestFocus();
        save.setOnClickListener(v -> {
            String emil = editText.getText().toString();
            // Empty input and malformed addresses each set an error and refocus the field; only a
            // valid address closes the dialog and calls sendFeedback with s.
            if (emil.isEmpty()) {
                editText.setError("Please fill out this field");
                editText.requestFocus();
            } else if (!AppUtils.isValidEmail(emil)) {
                editText.setError("Invalid email address");
                editText.requestFocus();
            } else {
                dialog.cancel();
                sendFeedback(s, emil);
            }
        });
        cancel.setOnClickListener(v -> dialog.cancel());


        dialog.show();
    }

    /**
     * Every branch falls through to closing the drawer, and returning true marks the item as
     * handled; IDs not listed only close the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this.getApplicationContext(), SettingsActivity.class));
                break;
            case R.id.nav_policy:
                // startActivity throws when no app can open the policy URL; the catch turns that,
                // or any other failure here, into a toast.
                try {
                    String url = preferenceManager.getConfig().policy;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(this, "No app found to open the URL", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_rate: {
                i_2.a builder = new i_2.a(this);

                builder.v = ContextCompat.getDrawable(this, R.mipmap.ic_launcher);
                builder.x = 5.0F;
                builder.b = "How was your experience with us?";
                builder.l = R.color.black;
                builder.c = "Not Now";
                builder.d = "Never";
                builder.o = R.color.black_background_color;
                builder.f_4 = "Submit Feedback";
                builder.i = "Tell us where we can improve";
                builder.g = "Submit";
                builder.h = "Cancel";
                builder.m = R.color.blue_dialog;
                builder.e = "http://play.google.com/store/apps/details?id=" + getPackageName();
                // The string received here becomes the feedback text s for showFeedbackDialog,
                // which asks for the email before anything is sent.
                builder.t = comment -> {

                    try {
                        showFeedbackDialog(comment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                };
                // Stores the chosen rating in the field sendFeedback reads, so a rating given
                // before feedback is submitted travels with it.
                builder.u = (rating, thresholdCleared) -> this.rating = rating;

                new i_2(builder.a_4, builder).show();
                break;
            }
            case R.id.nav_contact_us:
                startActivity(new Intent(this.getApplicationContext(), SupportActivity.class));
                break;
            case R.id.action_share:

                // createChooser lets the user pick the sharing app each time; failures are only
                // logged.
                try {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_TEXT, "Let's download videos from social web at https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    i.setType("text/plain");
                    startActivity(Intent.createChooser(i, "Share"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.downloads:
                startActivity(new Intent(this, DownloadActivity.class));
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * The first press arms a 1500 ms window, and a second press within it finishes. A press that
     * closes an open drawer does neither.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            return;
        }
        if (backPressedOnce) {
            finish();
            return;
        }

        this.backPressedOnce = true;
        Toast.makeText(this, "Press again to exit.", Toast.LENGTH_SHORT).show();

        // The Handler binds to the main looper because this runs on the UI thread, so the reset
        // and the check above never race.
        new Handler().postDelayed(() -> backPressedOnce = false, 1500);
    }

    /**
     * Order matters: preferenceManager and database must exist before the dialogs and listeners
     * below read them, and the content view must be set before any findViewById.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen_only_insta);

        AppUtils.initUnityAds(this);
        database = FirebaseFirestore.getInstance();
        adapter = new AdAdapter(this, mediaClickListener);
        this.preferenceManager = new ConfigRepository(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        RecyclerView recyclerView = findViewById(R.id.rec);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Four columns; the single seeded tile fills one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new AdAdapter(this, mediaClickListener);
        recyclerView.setAdapter(adapter);

        // The grid is seeded with one non-ad tile using a local drawable, replacing any items the
        // adapter held.
        CustomAds customAds = new CustomAds();
        customAds.title = "Instagram";
        customAds.img = AppUtils.getResourceUri(R.drawable.insta_logo, this);
        customAds.isAd = false;

        List<CustomAds> ads = new ArrayList<>();
        ads.add(customAds);
        adapter.items.clear();
        adapter.items.addAll(ads);
        adapter.notifyDataSetChanged();
        // limit(1) restricts the listener to the first document; it fires once with current data
        // and again on each change until removed.
        ListenerRegistration adsRegistration = database.collection("ads")
                .limit(1L)
                .addSnapshotListener((snapshot, error) -> {
                    if (error == null) {
                        // An empty collection leaves the stored config and dialogs untouched.
                        if (snapshot.getDocuments().size() > 0) {
                            try {
                                AdsModel model = snapshot.getDocuments().get(0).toObject(AdsModel.class);
                                // The config is passed to setAdsModel as JSON before the null
                                // check, then drives the update prompt.
                                preferenceManager.setAdsModel(new Gson().toJson(model));
                                if (model != null) {
                                    showUpdateDialog(model);
                                }
                            } catch (Exception ignored) {
                                // a malformed config document is skipped
                            }
                        }
                    } else {
                        error.printStackTrace();
                    }
                });
        // Removed with the screen, in BaseActivity.onDestroy.
        disposables.add(Disposables.fromAction(adsRegistration::remove));
        // Already on the UI thread, so runOnUiThread runs this immediately rather than posting it.
        runOnUiThread(this::showUnavailableDialog);
        setupDrawer(toolbar);
        // Subscribes this install to the downloader messaging topic so that topic broadcasts reach
        // it.
        FirebaseMessaging.getInstance().subscribeToTopic("downloader");
        setupDrawer(toolbar);
        // this statement always fails; the remaining setup runs in the handler
        try {
            throw null;
        } catch (Exception e) {
            e.printStackTrace();

            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            // getSystemService can return null, which this check guards.
            if (clipboardManager != null) {
                // Fires on every clipboard change until onDestroy removes the listener.
                // Non-text clips give null and are ignored.
                ClipboardManager.OnPrimaryClipChangedListener clipListener = () -> {
                    CharSequence clip = clipboardManager.getText();
                    if (clip == null) {
                        return;
                    }
                    String s = clip.toString();
                    // Only strings that AppUtils.isSocialMediaLink accepts start a background
                    // check; others are logged and dropped.
                    if (AppUtils.isSocialMediaLink(s)) {
                        new UrlResolveTask().execute(new String[]{s});
                    } else {
                        Log.d("HomeScreenActivity", "clipBoardListener: invalid url");
                    }
                };
                clipboardManager.addPrimaryClipChangedListener(clipListener);
                disposables.add(Disposables.fromAction(() -> clipboardManager.removePrimaryClipChangedListener(clipListener)));
            }
            runOnUiThread(this::loadBannerAd);

            ConfigRepository pref = this.preferenceManager;
            // The flag defaults to true, so the notice shows while the key is unset; the flag is
            // written false right after showing, so the notice appears once.
            if (pref.preferences.getBoolean(pref.warningKey, true)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Youtube videos not supported!");
                builder.setCancelable(false);
                builder.setMessage("Due to the legal restriction, videos on Youtube can't be downloaded.\nPlease download from other website.");

                DialogInterface.OnClickListener updateClickListener = (dialog, which) -> dialog.cancel();
                builder.setPositiveButton("GOT IT", updateClickListener);


                builder.show();
                pref = this.preferenceManager;
                pref.editor.putBoolean(pref.warningKey, false);
                pref.editor.commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Search and downloads each open their screen; false is returned in every case.
        switch (item.getItemId()) {

            case R.id.search:
                startActivity(new Intent(this, FindActivity.class));
                break;
            case R.id.downloads:
                startActivity(new Intent(this, DownloadActivity.class));
                break;
        }
        return false;
    }

}
