/*
 * Runs the home screen. It builds a toolbar, a navigation drawer and a four-column grid that
 * starts with one fixed tile, then listens to Firestore for an app config that drives the update
 * dialog, the search controls in the options menu and extra tiles loaded from another collection.
 * ConfigRepository is the shared store: the snapshot listener writes the latest config into it as
 * JSON, and showUnavailableDialog, the policy link and onCreateOptionsMenu read it back. A written
 * rating answer flows through showEmailDialog into sendFeedback, which adds a Firestore document.
 * A clipboard listener checks copied links off the main thread with ClipboardUrlTask; its removal,
 * like the Firestore listener's, is registered in the inherited disposables.
 */
package com.alnolor.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.alnolor.models.AdsModel;
import com.alnolor.models.CustomAds;
import com.alnolor.models.DownloadMedia;
import com.alnolor.models.FeedbackModel;
import com.prodownloader.videodownloader.R;

import app.adapters.AdAdapter;
import app.callbacks.BaseActivity;
import app.config.ConfigRepository;
import app.database.DatabaseHolder;
import app.downloader.listeners.MediaActionListener;
import app.nativeads.AppUtils;

import f.e.a.i_2;

import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.List;

public class HomeScreenActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Last value stored by the rating dialog's change lambda; sendFeedback copies it into the
     * feedback document, so it sends 1.0 until that lambda has run.
     */
    public float rating = 1.0f;
    public NavigationView navigationView;
    public FirebaseFirestore database;
    public AdAdapter adapter;
    public ConfigRepository adsStore;
    /**
     * Passed to each AdAdapter built here; its callback body is empty, so item actions the adapter
     * reports have no effect on this screen.
     */
    public MediaActionListener mediaListener = new MediaActionListener() {
        @Override
        public void onMediaAction(DownloadMedia item, int position) {
        }
    };
    /**
     * Set by the first back press outside the drawer and cleared 1500 ms later by a posted Handler
     * task; onBackPressed finishes only while it is true.
     */
    public boolean backPressed = false;

    /**
     * Builds a FeedbackModel from the given text and e-mail, the device brand, manufacturer and OS
     * release, the current rating and date, and adds it as a new document in the feedback
     * collection.
     */
    public final void sendFeedback(String text, String email) {
        // The progress dialog stays up until the Firestore task completes and is cancelled in the
        // completion listener.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Submitting...");
        progressDialog.show();

        FeedbackModel f = new FeedbackModel();
        f.appVersion = String.valueOf(19);
        f.brand = Build.BRAND;
        f.manufacturer = Build.MANUFACTURER;
        f.os = String.valueOf(Build.VERSION.RELEASE);
        f.text = text;
        f.rating = rating;
        f.email = email;
        f.date = AppUtils.getCurrentDate();

        // Runs on the main thread once the write finishes either way; the dialog is cancelled and
        // the thank-you Toast shown without reading the task's result.
        database.collection("feedback").add(f)
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, task -> {
                    progressDialog.cancel();
                    Toast.makeText(this, "Thanks for your precious time to give us feedback. We'll try our best to improve the app.", Toast.LENGTH_LONG).show();
                });

    }

    /**
     * Shows the update prompt only when the config's version is above 19, the same constant
     * sendFeedback reports as appVersion; version 20 shows it, 19 does not.
     */
    public final void showUpdateDialog(AdsModel adsModel) {
        if (adsModel.getVersion() > 19) {
            try {
                String messag = adsModel.updateMsg;
                // A missing or empty updateMsg falls back to the default text.
                if (messag == null || messag.isEmpty()) {
                    messag = "Please update the app and enjoy the latest new features and bug fixes from previous release.\nThanks for your support.";
                }
                // Update opens the store listing and then finishes this activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Update Available").setCancelable(false).setMessage(messag).setPositiveButton("Update", (dialog, which) -> {
                    AppUtils.openPlayStore(HomeScreenActivity.this);
                    finish();
                });
                // Later is added only when the config allows it; without it Update is the only way
                // out, since setCancelable(false) ignores back presses and outside taps.
                if (adsModel.isUpdateDialogCancel) {
                    builder.setNegativeButton("Later", (dialog, which) -> dialog.cancel());
                }
                builder.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Hides the search bar, the downloads and search menu items and the drawer's downloads entry;
     * onCreateOptionsMenu calls it when the config turns search off.
     */
    public final void hideSearchItems(Menu menu) {
        findViewById(R.id.search_container).setVisibility(View.GONE);
        MenuItem downloadsControl = menu.findItem(R.id.downloads);
        MenuItem seachVisibilityMenuControl = menu.findItem(R.id.search);
        downloadsControl.setVisible(false);
        seachVisibilityMenuControl.setVisible(false);
        // navigationView stays null until setupNavigationDrawer has run, so the drawer entry is
        // touched only after that.
        if (navigationView != null) {
            navigationView.getMenu();
            Menu menuNav = navigationView.getMenu();
            MenuItem downloadNav = menuNav.findItem(R.id.downloads);
            downloadNav.setVisible(false);
        }
    }

    /**
     * Reads the stored config and, when its dialog flag is set, shows a blocking alert whose two
     * buttons both finish the activity, Download after opening the config's other link.
     */
    public void showUnavailableDialog() {
        if (adsStore.getConfig().isDialogEnable()) {
            new AlertDialog.Builder(this).setTitle("Alert").setMessage("This app is currently not available please download our other app and enjoy.\nThank you for your support.").setCancelable(false).setPositiveButton("Download", (dialog, which) -> {
                AppUtils.openUrl(HomeScreenActivity.this, adsStore.getConfig().getOtherLink());
                finish();
            }).setNegativeButton("Cancel", (dialog, which) -> finish()).show();
        }
    }

    // set up Navigation Drawer
    public final void setupNavigationDrawer(Toolbar toolbar) {
        // Drawer Listener for Main
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's home button to the drawer; syncState at the end sets the
        // icon to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The version label lives in the drawer's first header view and shows the app-version
        // string resource followed by a fixed text.
        View header = navigationView.getHeaderView(0);
        TextView versionTV = header.findViewById(R.id.version);
        versionTV.setText(getString(R.string.appversion) + "1.1.9");
        toggle.syncState();
    }

    /**
     * Asks for an e-mail address before feedback is sent; text is the written answer handed in by
     * the rating dialog and is passed unchanged to sendFeedback.
     */
    public final void showEmailDialog(final String text) {
        //custom dialog
        final Dialog dialog = new Dialog(HomeScreenActivity.this);
        dialog.setTitle(null);
        dialog.setContentView(R.layout.create_dialog);

        // set the custom dialog components - text field and buttons
        final EditText editText = dialog.findViewById(R.id.edt);
        TextView yes = dialog.findViewById(R.id.save);
        TextView no = dialog.findViewById(R.id.cancel);

        editText.requestFocus();

        // validate the e-mail, then close the dialog and submit the feedback
        yes.setOnClickListener(v -> {
            String email = editText.getText().toString();
            // Empty and malformed input get separate errors on the field and keep the dialog open;
            // only a valid address closes it and submits.
            if (email.isEmpty()) {
                editText.setError("Please fill out this field");
                editText.requestFocus();
            } else if (!AppUtils.isValidEmail(email)) {
                editText.setError("Invalid email address");
                editText.requestFocus();
            } else {
                dialog.cancel();
                sendFeedback(text, email);
            }
        });
        no.setOnClickListener(v -> dialog.cancel());

        dialog.show();
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Each handled item starts a screen, a chooser or a dialog, then falls through to close
        // the drawer; an unknown id only closes it, and true is returned in every case so the item
        // shows as selected.
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(HomeScreenActivity.this.getApplicationContext(), SettingsActivity.class));
                break;
            case R.id.action_share:
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is a store link built from this app's package name.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Let's download videos from social web at https://play.google.com/store/apps/details?id=" + HomeScreenActivity.this.getApplicationContext().getPackageName());
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.downloads:
                startActivity(new Intent(HomeScreenActivity.this, DownloadActivity.class));
                break;
            case R.id.nav_contact_us:
                startActivity(new Intent(HomeScreenActivity.this.getApplicationContext(), SupportActivity.class));
                break;
            case R.id.nav_policy:
                // A missing policy link or no app able to open it lands in the catch, which shows
                // a Toast instead of crashing.
                try {
                    String p = adsStore.getConfig().policy;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(p));
                    HomeScreenActivity.this.startActivity(i);
                } catch (Exception ex) {
                    Toast.makeText(HomeScreenActivity.this, "No app found to open the URL", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_rate:
                i_2.a ratingDialog = new i_2.a(this);
                ratingDialog.e = "http://play.google.com/store/apps/details?id=" + HomeScreenActivity.this.getPackageName();
                ratingDialog.v = ContextCompat.getDrawable(this, R.mipmap.ic_launcher);
                ratingDialog.x = 5.0F;
                ratingDialog.b = "How was your experience with us?"; // Rating dialog header text
                ratingDialog.l = R.color.black;
                ratingDialog.c = "Not Now";
                ratingDialog.d = "Never";
                ratingDialog.g = "Submit";
                ratingDialog.h = "Cancel";
                ratingDialog.f_4 = "Submit Feedback";
                ratingDialog.i = "Tell us where we can improve";
                ratingDialog.m = R.color.blue_dialog;
                ratingDialog.o = R.color.black_background_color;
                // The lambda assigned here passes its string argument to showEmailDialog and logs
                // any exception thrown while that dialog is built.
                ratingDialog.t = ratingListener -> {
                    try {
                        showEmailDialog(ratingListener);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                };
                // The lambda assigned here stores its first argument in rating, which sendFeedback
                // reads later.
                ratingDialog.u = (ratingValue, fromUser) -> rating = ratingValue;
                new i_2(ratingDialog.a_4, ratingDialog).show();
                break;
        }
        // Reached after every case, unhandled ids included, so the drawer always closes.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Close the navigation drawer if open; a second press within 1.5 s finishes the activity
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // A press that closes the drawer neither arms nor triggers the exit.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        // A first press arms the flag and shows a hint; a second press while it is still set
        // finishes. Presses at 0 ms and 1000 ms exit; presses at 0 ms and 2000 ms only show the
        // hint twice, because the posted task cleared the flag at 1500 ms.
        if (backPressed) {
            finish();
        } else {
            backPressed = true;
            Toast.makeText(this, "Press again to exit.", Toast.LENGTH_SHORT).show();
            // new Handler() binds to the current thread's looper, the main thread here, so the
            // reset runs on the UI thread.
            new Handler().postDelayed(() -> backPressed = false, 1500);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        AppUtils.initUnityAds(this);
        database = FirebaseFirestore.getInstance(); // initialize firebase
        adapter = new AdAdapter(this, mediaListener);
        // adsStore must exist before the snapshot listener, showUnavailableDialog and
        // onCreateOptionsMenu read from it.
        adsStore = new ConfigRepository(this);
        // Toolbar set up
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.search_edt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeScreenActivity.this, FindActivity.class));
            }
        });
        // Returning true consumes every touch, so the field never takes focus or raises a keyboard
        // and acts only as a button into the search screen.
        findViewById(R.id.search_edt).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap gives a down, an up and maybe moves; only the up opens the search screen.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    startActivity(new Intent(HomeScreenActivity.this, FindActivity.class));
                }
                return true;
            }
        });

        RecyclerView rec = findViewById(R.id.rec);
        // setHasFixedSize tells RecyclerView that item changes do not alter its own size; nested
        // scrolling is off so the grid does not scroll apart from its parent.
        rec.setHasFixedSize(true);
        rec.setNestedScrollingEnabled(false);

        // Four columns per row.
        rec.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new AdAdapter(HomeScreenActivity.this, mediaListener);
        rec.setAdapter(adapter);

        // The grid starts with one fixed non-ad tile that points at a drawable resource; the
        // adapter's list is cleared first, so this tile stays alone until addAds adds more.
        CustomAds customAds = new CustomAds();
        customAds.title = "Instagram";
        customAds.img = AppUtils.getResourceUri(R.drawable.insta_logo, this);
        customAds.isAd = false;
        ArrayList<CustomAds> stringArrayList = new ArrayList<>();
        stringArrayList.add(customAds);
        adapter.items.clear();
        adapter.items.addAll(stringArrayList);
        adapter.notifyDataSetChanged();

        //retriving ads from firestore
        ListenerRegistration adsRegistration = database.collection("ads")
                .limit(1)
                .addSnapshotListener((documentSnapshots, e) -> {
                    // On a listener error the stack trace is logged and the stored config is left
                    // as it was.
                    if (e != null) {
                        e.printStackTrace();
                        return;
                    }

                    // Only the first document is read, and limit(1) keeps the query to one.
                    if (documentSnapshots.getDocuments().size() > 0) {
                        try {
                            AdsModel model = documentSnapshots.getDocuments().get(0).toObject(AdsModel.class);
                            // The config is stored as Gson JSON before any dialog, so later calls
                            // to adsStore.getConfig() see the newest snapshot; a null model is
                            // still serialized and only the dialog is skipped.
                            adsStore.setAdsModel(new Gson().toJson(model));

                            if (model != null)
                                showUpdateDialog(model);
                        } catch (Exception ex) {
                            // a config that cannot be read is ignored
                        }
                    }
                });
        // Removed with the screen, in BaseActivity.onDestroy.
        disposables.add(Disposables.fromAction(adsRegistration::remove));

        // onCreate already runs on the main thread, so this runs at once and checks the config
        // already in adsStore, before the snapshot listener's first result can arrive.
        runOnUiThread(() -> showUnavailableDialog());

        //setting up navigation drawer
        setupNavigationDrawer(toolbar);
        // for app broadcasting
        FirebaseMessaging.getInstance().subscribeToTopic("downloader");

        setupNavigationDrawer(toolbar);
        // The clipboard listener lives as long as the activity; its removal is registered in
        // disposables right after it is added.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipboardManager.OnPrimaryClipChangedListener clipListener = () -> {
                CharSequence clip = clipboardManager.getText();
                // A cleared clipboard or a clip with no text gives null and is ignored.
                if (clip == null) {
                    return;
                }
                String clipBoardText = clip.toString();
                // Only text that AppUtils.isSocialMediaLink accepts is checked further, on a
                // background task; anything else is logged and dropped.
                if (AppUtils.isSocialMediaLink(clipBoardText)) {
                    new ClipboardUrlTask().execute(clipBoardText);
                } else {
                    Log.d("HomeScreenActivity", "clipBoardListener: invalid url");
                }
            };
            clipboardManager.addPrimaryClipChangedListener(clipListener);
            disposables.add(Disposables.fromAction(() -> clipboardManager.removePrimaryClipChangedListener(clipListener)));
        }
        runOnUiThread(() -> loadBannerAd());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.home_menu, menu);

        // Three cases drive the search controls. Search on shows them and may load extra tiles.
        // Search off with the version check hides them only when searchableVersion equals 19.
        // Search off without the check always hides them. With isSearchable false, the check on
        // and searchableVersion 18, the menu stays as inflated.
        AdsModel model = adsStore.getConfig();
        // searching visibility
        if (!model.isSearchable) {
            if (model.isSearchableVersionCheck) {
                if (model.searchableVersion == 19) {
                    hideSearchItems(menu);
                }
            } else {
                hideSearchItems(menu);
            }
        } else {
            findViewById(R.id.search_container).setVisibility(View.VISIBLE);
            MenuItem downloadsControl = menu.findItem(R.id.downloads);
            MenuItem seachVisibilityMenuControl = menu.findItem(R.id.search);
            downloadsControl.setVisible(true);
            seachVisibilityMenuControl.setVisible(true);
            if (navigationView != null) {
                navigationView.getMenu();
                Menu menuNav = navigationView.getMenu();
                MenuItem downloadNav = menuNav.findItem(R.id.downloads);
                downloadNav.setVisible(true);
            }
            // Extra tiles are fetched only when search is on and ads are enabled, and each call to
            // this method starts a new fetch.
            if (adsStore.getConfig().isAdEnable()) {
                database.collection("customAds")
                        .get()
                        .addOnSuccessListener(TaskExecutors.MAIN_THREAD, task -> {
                            // Documents that map to null are skipped, and addAds runs only when
                            // the collection returned at least one document.
                            if (task.getDocuments().size() > 0) {
                                List<CustomAds> customAdsList = new ArrayList<>();

                                for (int i = 0; i < task.getDocuments().size(); i++) {
                                    CustomAds customAd;
                                    customAd = task.getDocuments().get(i).toObject(CustomAds.class);
                                    if (customAd != null) {
                                        customAdsList.add(customAd);
                                    }
                                }

                                adapter.addAds(customAdsList);
                            }
                        });

            }
        }
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Downloads and search open their screens; false is returned for every item, these two
        // included.
        switch (item.getItemId()) {
            case R.id.downloads:
                startActivity(new Intent(HomeScreenActivity.this, DownloadActivity.class));
                break;
            case R.id.search:
                startActivity(new Intent(HomeScreenActivity.this, FindActivity.class));
                break;
        }
        return false;
    }

    /**
     * On a background thread, strips the query string from the copied link, looks it up in the
     * local media table and returns it only when no stored download has that URL; onPostExecute
     * then posts a copy notification for the two hosts it recognises.
     */
    public class ClipboardUrlTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... url) {
            String finalUrl = null;
            try {
                // Everything from the first '?' on is dropped, so a/b?c=1 becomes a/b before the
                // lookup.
                if (url[0].contains("?")) {
                    finalUrl = url[0].split("\\?")[0];
                } else {
                    finalUrl = url[0];
                }
                DownloadMedia find = DatabaseHolder.getInstance(HomeScreenActivity.this).database.dao().findByUrl(finalUrl);
                // A link already in the table, or any exception during the lookup, yields null,
                // which onPostExecute ignores.
                if (find == null) {
                    return finalUrl;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // The host checks are plain substring tests on the stripped link; a link that matches
            // neither gets no notification.
            if (s != null) {
                if (s.contains("instagram.com")) {
                    AppUtils.showLinkCopiedNotification(HomeScreenActivity.this, "Instagram");
                } else if (s.contains("facebook.com")) {
                    AppUtils.showLinkCopiedNotification(HomeScreenActivity.this, "Facebook");
                }
            }
        }
    }
}
