/*
 * Shows one video's details and lets the user play it or download it as video or audio, using two
 * bottom sheets: a quality picker and a downloads list. onCreate wires the views, starts an
 * asynchronous quality lookup handed to QualityObserver, and loads ads. populateSheets fills the
 * picker from qualityInfo according to audioMode and sets selectedOption. The picker's buttons
 * either use an option's link directly or resolve it through fetchLink, whose FetchCallback then
 * calls startDownload or playVideo. The public fields carry state between this class and those
 * callbacks, so qualityInfo must be set before the picker can be built or shown.
 */
package com.alnolor.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alnolor.downloadmanager.models.FileItem;
import com.alnolor.models.QualityOptions;
import com.alnolor.models.VideoModel;
import com.alnolor.models.YVidQuality;
import com.prodownloader.videodownloader.R;
import com.unity3d.ads.UnityAds;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.room.RoomSQLiteQuery;

import app.callbacks.BaseActivity;
import app.callbacks.DetailsSheetExpandCallback;
import app.callbacks.DetailsSheetStateCallback;
import app.callbacks.QualityCheckListener;
import app.callbacks.QualityObserver;
import app.database.BaseDao;
import app.database.DatabaseHolder;
import app.database.FileItemDao;
import app.download.ui.DownloadHelper;
import app.download.ui.DownloadListFragment;
import app.nativeads.AdHelper;
import app.nativeads.AppUtils;
import app.nativeads.ImageLoader;
import app.nativeads.NativeAdLoadListener;

import downloads.manager.core.engine.Downloader;
import downloads.manager.core.model.DownloadStatus;
import downloads.manager.core.util.FileUtils;
import f.g.a.d.b0.Utils;
import io.reactivex.Observable;

import java.io.File;

public class InstagramDetailsActivity extends BaseActivity {
    public ImageView thumbView;
    public Button playButton;
    public Button downloadVideoButton;
    public Button downloadAudioButton;
    public BottomSheetBehavior qualityBehavior;
    public BottomSheetBehavior downloadsBehavior;
    public LottieAnimationView progressBar;
    /**
     * Parcelable passed in the intent under KEY_DATA; its title names downloads, and its videoUrl
     * feeds the quality lookup, the download token and the local-file id in playVideo.
     */
    public VideoModel videoModel;
    /**
     * Null until assigned; the play button, the thumbnail tap and showQualitySheet check it and
     * refuse to open the picker while it is null.
     */
    public YVidQuality qualityInfo;
    /**
     * Link handed to PlayVidActivity when no local copy exists; it is set by the picker's play
     * button or by FetchCallback.
     */
    public String playUrl;
    public String resolvedLink;
    /**
     * Chooses which option lists populateSheets shows, and whether startDownload names the file
     * .mp3 or .mp4 and appends true or false to the token.
     */
    public boolean audioMode = false;
    public View downloadsSheet;
    public AdHelper adHelper;
    /**
     * The option the picker's buttons act on; populateSheets resets it and picks a default, and it
     * stays null when the shown lists are empty.
     */
    public QualityOptions selectedOption;
    public View qualitySheet;
    /**
     * Created lazily by showProgress and reused across fetches; FetchCallback cancels it when the
     * lookup ends.
     */
    public ProgressDialog progressDialog;

    /**
     * This persistable overload is overridden with an empty body and does not call super.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {}

    /**
     * Replaces whatever fragment is in R.id.frame with a fresh DownloadListFragment, then makes
     * the downloads sheet's close icon hide that sheet. commit() schedules the transaction rather
     * than running it at once.
     */
    public static void showDetailFragment(final InstagramDetailsActivity activity) {
        DownloadListFragment detailFragment = new DownloadListFragment();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int containerId = R.id.frame;
        fragmentTransaction.replace(containerId, detailFragment, null);
        fragmentTransaction.commit();

        ImageView closeSheet = activity.downloadsSheet.findViewById(R.id.close);
        closeSheet.setOnClickListener(view -> activity.hideDownloadsSheet());
    }

    /**
     * Modal dialog: with setCancelable(false), back or an outside tap does not close it; only the
     * OK button does.
     */
    public static void showAlert(final InstagramDetailsActivity activity, String msg, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title).setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.cancel())
                .show();
    }

    /**
     * Rebuilds the quality picker from qualityInfo on each call. It sets the title, duration and
     * thumbnail, wires the close, fast-download and play buttons, then adds one radio button per
     * option for the current mode and picks a default selectedOption. qualityInfo and videoModel
     * must be non-null here.
     */
    public static void populateSheets(final InstagramDetailsActivity activity) {
        TextView vTitle = activity.qualitySheet.findViewById(R.id.v_title);
        TextView vDuration = activity.qualitySheet.findViewById(R.id.v_duration);
        TextView vReName = activity.qualitySheet.findViewById(R.id.rename);
        ImageView closeSheet = activity.qualitySheet.findViewById(R.id.close);
        ImageView vImg = activity.qualitySheet.findViewById(R.id.img_placeholder);
        RadioGroup radioGroup = activity.qualitySheet.findViewById(R.id.radioGroup);
        Button vFastDownload = activity.qualitySheet.findViewById(R.id.fast_download);
        Button vPlay = activity.qualitySheet.findViewById(R.id.play);

        closeSheet.setOnClickListener(view -> activity.hideQualitySheet());
        // Requestable options need a lookup first, so fetchLink resolves the link and
        // FetchCallback downloads it. Otherwise the option already holds a direct link, and the
        // download starts here after the ad attempt. Nothing happens while selectedOption is null.
        vFastDownload.setOnClickListener(v -> {
            QualityOptions selectedOption = activity.selectedOption;
            if (selectedOption != null) {
                if (selectedOption.downloadArgs.isRequestable) {
                    activity.fetchLink(selectedOption, false, true);
                } else {
                    activity.hideQualitySheet();
                    String link = activity.selectedOption.downloadArgs.link;
                    activity.showRewardedAd();
                    activity.startDownload(activity.selectedOption.downloadArgs.link);
                }
            }
        });

        // Same split as fast download: a requestable option is resolved through fetchLink with
        // forPlay and playWhenReady both true, so playback starts once the link arrives. A direct
        // link is stored in playUrl and played at once.
        vPlay.setOnClickListener(v -> {
            QualityOptions selectedOption = activity.selectedOption;
            if (selectedOption != null) {
                if (selectedOption.downloadArgs.isRequestable) {
                    activity.fetchLink(selectedOption, true, true);
                } else {
                    activity.hideQualitySheet();
                    activity.playUrl = activity.selectedOption.downloadArgs.link;
                    activity.playVideo();
                }
            }
        });

        vTitle.setText(activity.videoModel.title);
        vDuration.setText(activity.videoModel.duration);
        ImageLoader.loadImage(vImg, activity.videoModel.img);
        // Each build starts with no option, so one from the other mode is never kept.
        activity.selectedOption = null;
        // Video mode shows the play button and lists only the mp4 options.
        if (!activity.audioMode) {
            vPlay.setVisibility(View.VISIBLE);
            try {
                // Clearing first keeps buttons from an earlier build, possibly of the other mode,
                // from piling up in the group.
                radioGroup.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A single enabled state mapped to colorPrimary, used as the tint of every radio
            // button so they all share that colour.
            int[][] statesList = {{android.R.attr.state_enabled}};
            int[] colorsList = {R.color.colorPrimary};
            ColorStateList colorStateList = new ColorStateList(statesList, new int[]{activity.getResources().getColor(colorsList[0])});
            for (int i = 0; i < activity.qualityInfo.mp4.qualityOptions.size(); i++) {
                QualityOptions model = activity.qualityInfo.mp4.qualityOptions.get(i);
                AppCompatRadioButton rb = new AppCompatRadioButton(activity, null, androidx.appcompat.R.attr.radioButtonStyle);
                rb.setText(model.resolution);
                rb.setTextColor(ContextCompat.getColor(activity, R.color.black));
                rb.setSupportButtonTintList(colorStateList);
                // The option object travels with its button as a tag.
                rb.setTag(model);
                radioGroup.addView(rb);
                // Only the first button starts checked, matching the default selectedOption chosen
                // below; with options A, B and C, A is both checked and selected.
                if (i == 0) {
                    rb.setChecked(true);
                } else {
                    rb.setChecked(false);
                }
            }
            // With an empty list, selectedOption stays null.
            if (activity.qualityInfo.mp4.qualityOptions.size() > 0) {
                activity.selectedOption = activity.qualityInfo.mp4.qualityOptions.get(0);
            }
        } else {
            vPlay.setVisibility(View.GONE);
            try {
                radioGroup.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            int[][] statesList = {{android.R.attr.state_enabled}};
            int[] colorsList = {R.color.colorPrimary};
            ColorStateList colorStateList = new ColorStateList(statesList, new int[]{activity.getResources().getColor(colorsList[0])});
            for (int i = 0; i < activity.qualityInfo.mp3.qualityOptions.size(); i++) {
                QualityOptions model = activity.qualityInfo.mp3.qualityOptions.get(i);
                AppCompatRadioButton rb = new AppCompatRadioButton(activity, null, androidx.appcompat.R.attr.radioButtonStyle);
                rb.setText(model.resolution);
                rb.setTextColor(ContextCompat.getColor(activity, R.color.black));
                rb.setSupportButtonTintList(colorStateList);
                rb.setTag(model);
                radioGroup.addView(rb);
                if (i == 0) {
                    rb.setChecked(true);
                } else {
                    rb.setChecked(false);
                }
            }
            // These buttons are added without setChecked, so only the first mp3 button, if any,
            // starts checked.
            for (int i = 0; i < activity.qualityInfo.audio.qualityOptions.size(); i++) {
                QualityOptions model = activity.qualityInfo.audio.qualityOptions.get(i);
                AppCompatRadioButton rb = new AppCompatRadioButton(activity, null, androidx.appcompat.R.attr.radioButtonStyle);
                rb.setText(model.resolution);
                rb.setTextColor(ContextCompat.getColor(activity, R.color.black));
                rb.setSupportButtonTintList(colorStateList);
                rb.setTag(model);
                radioGroup.addView(rb);

            }
            // The default prefers the first mp3 option, and the first audio option is taken only
            // when the mp3 list is empty. For example, zero mp3 options and two audio options
            // select the first audio one.
            if (activity.qualityInfo.mp3.qualityOptions.size() > 0) {
                activity.selectedOption = activity.qualityInfo.mp3.qualityOptions.get(0);
            }
            if (activity.selectedOption == null) {
                if (activity.qualityInfo.audio.qualityOptions.size() > 0) {
                    activity.selectedOption = activity.qualityInfo.audio.qualityOptions.get(0);
                }
            }
        }
        // Selection changes after the build are handled by QualityCheckListener.
        radioGroup.setOnCheckedChangeListener(new QualityCheckListener(activity));
    }

    /**
     * The Facebook interstitial is shown as soon as it loads. If it fails, the Unity "video"
     * placement is shown when ready; otherwise one more load starts with the configured unit id
     * rather than unitId.
     */
    @Override
    public void loadInterstitialAd(final Context activity, String unitId) {
        try {

            // The first request uses unitId as given; any exception while building or loading is
            // printed, and the screen carries on without this ad.
            final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(activity, unitId);
            // Set a listener to get notified on changes or when the user interact with the ad.
            interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    // Fallback order on failure is the Unity video placement if it is ready,
                    // otherwise at most one retry.
                    if (UnityAds.isReady("video")) {
                        try {
                            UnityAds.show(InstagramDetailsActivity.this, "video");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the show attempt, whether or not the attempt threw.
                        AppUtils.initUnityAds(InstagramDetailsActivity.this);
                    } else if (!interstitialRetried) {
                        // One fresh request; a second failure starts no further load.
                        interstitialRetried = true;
                        loadInterstitialAd(InstagramDetailsActivity.this, sessionManager.getConfig().getFbInter());
                    }
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    try {
                        // show() is reached only when the ad reports loaded and not invalidated; a
                        // failing check simply skips showing.
                        if (interstitialAd == null) {
                            return;
                        }
                        if (!interstitialAd.isAdLoaded()) {
                            return;
                        }
                        if (interstitialAd.isAdInvalidated()) {
                            return;
                        }
                        interstitialAd.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * State 5 is BottomSheetBehavior.STATE_HIDDEN. Returns true only when this call hid a visible
     * sheet and false when the sheet was already hidden, which onBackPressed uses to decide
     * whether back was consumed.
     */
    public final boolean hideQualitySheet() {
        boolean dontCall = qualityBehavior.getState() == 5;
        if (!dontCall) {
            qualityBehavior.setState(5);
        }
        return !dontCall;
    }

    /**
     * Same contract as hideQualitySheet, applied to the downloads sheet.
     */
    public final boolean hideDownloadsSheet() {
        boolean dontCall = downloadsBehavior.getState() == 5;
        if (!dontCall) {
            downloadsBehavior.setState(5);
        }
        return !dontCall;
    }

    /**
     * Downloads uri as the current video or audio file. It checks storage permission, skips when a
     * same-titled entry exists under Download, and builds a FileItem and a Downloader keyed by one
     * token. It records the item when no row has that token, starts the download, and then expands
     * the downloads sheet. Without permission it only requests it and returns, so the caller must
     * try again after the grant.
     */
    public final void startDownload(String uri) {
        if (!hasStoragePermissions()) {
            requestStoragePermission();
            return;
        }
        // The existence check uses Download/<title> on external storage, with the bare title and
        // no mode suffix or extension; a hit shows a toast and returns before any download work.
        String directory = new File(Environment.getExternalStorageDirectory(), "Download") + "/" + videoModel.title;
        File file = new File(directory);

        if (file.exists()) {
            Toast.makeText(this, "File " + videoModel.title + " already exists in your downloads directory...", Toast.LENGTH_LONG).show();
            return;
        }
        boolean isAudioDownload = this.audioMode;
        final FileItem li = new FileItem();
        // The token is videoUrl with the mode appended, so one post yields two tokens: for
        // videoUrl x, audio gives xtrue and video gives xfalse. The same token keys the Downloader
        // status and the database row.
        li.setToken(videoModel.videoUrl + isAudioDownload);
        // For the title Clip, audio mode gives Clip (Audio).mp3 and video mode gives Clip
        // (Video).mp4; it serves as both the file name and the notification title.
        li.setTitle(videoModel.title + " (" + (isAudioDownload ? "Audio" : "Video") + ")." + (isAudioDownload ? "mp3" : "mp4"));
        li.setUri(uri);
        Downloader requester = new Downloader(this);
        requester.listener = null;
        requester.setUrl(li.getUri());
        requester.token = li.getToken();
        requester.allowRoaming = false;
        requester.allowMobileData = true;
        requester.allowWifi = true;
        requester.sizeText = FileUtils.formatFileSize(li.getFileSize());
        requester.resumable = true;
        requester.timeout = DownloadHelper.defaultSetting;
        // Three retries, resumable, with timeout and target directory taken from the
        // DownloadHelper defaults.
        requester.retries = 3;
        requester.directory = DownloadHelper.defaultPath;
        requester.fileName = li.getTitle();
        requester.title = li.getTitle();
        requester.showNotification = true;

        // A running or finished download for this token starts nothing new; the method then only
        // expands the downloads sheet.
        DownloadStatus status = requester.getStatus(li.getToken());
        Log.d("DetailVidActivity", "onClick: download status is " + status);
        DatabaseHolder databaseHolder = DatabaseHolder.getInstance(this);
        BaseDao dao = databaseHolder.database.createDao();

        if (status != DownloadStatus.RUNNING && status != DownloadStatus.SUCCESSFUL) {
            String token = li.getToken();
            FileItemDao fileItemDao = (FileItemDao) dao;
            // Look up an already stored item for this token
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM fileitem where token=? limit 1", 1);
            if (token == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, token);
            }
            Cursor cursor = fileItemDao.__db.query(query);
            FileItem li2;
            try {
                // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks any of
                // these columns; the finally block still closes the cursor and releases the pooled
                // query.
                int reasonMessageIndex = cursor.getColumnIndexOrThrow("reasonMessage");
                int fileSizeIndex = cursor.getColumnIndexOrThrow("fileSize");
                int timeIndex = cursor.getColumnIndexOrThrow("time");
                int tokenIndex = cursor.getColumnIndexOrThrow("token");
                int percentIndex = cursor.getColumnIndexOrThrow("percent");
                int downloadIdIndex = cursor.getColumnIndexOrThrow("downloadId");
                int downloadedBytesIndex = cursor.getColumnIndexOrThrow("downloadedBytes");
                int totalBytesIndex = cursor.getColumnIndexOrThrow("totalBytes");
                int statusIndex = cursor.getColumnIndexOrThrow("status");
                int reasonIndex = cursor.getColumnIndexOrThrow("reason");
                int localUriIndex = cursor.getColumnIndexOrThrow("localUri");
                int localFilePathIndex = cursor.getColumnIndexOrThrow("localFilePath");
                int descriptionIndex = cursor.getColumnIndexOrThrow("description");
                int lastTimeModifiedIndex = cursor.getColumnIndexOrThrow("lastTimeModified");
                int mediaTypeIndex = cursor.getColumnIndexOrThrow("mediaType");
                int titleIndex = cursor.getColumnIndexOrThrow("title");
                int uriIndex = cursor.getColumnIndexOrThrow("uri");
                // Only the first row matters, since the query is limited to one; li2 is used
                // afterwards only to test whether a row exists.
                if (cursor.moveToFirst()) {
                    li2 = new FileItem();
                    li2.setReasonMessage(cursor.getString(reasonMessageIndex));
                    li2.setFileSize(cursor.getInt(fileSizeIndex));
                    li2.setTime(cursor.getLong(timeIndex));
                    li2.setToken(cursor.getString(tokenIndex));
                    li2.setPercent(cursor.getInt(percentIndex));
                    li2.setDownloadId(cursor.getLong(downloadIdIndex));
                    li2.setDownloadedBytes(cursor.getInt(downloadedBytesIndex));
                    li2.setTotalBytes(cursor.getInt(totalBytesIndex));
                    li2.setStatus(cursor.getInt(statusIndex));
                    li2.setReason(cursor.getInt(reasonIndex));
                    li2.setLocalUri(cursor.getString(localUriIndex));
                    li2.setLocalFilePath(cursor.getString(localFilePathIndex));
                    li2.setDescription(cursor.getString(descriptionIndex));
                    li2.setLastTimeModified(cursor.getLong(lastTimeModifiedIndex));
                    li2.setMediaType(cursor.getString(mediaTypeIndex));
                    li2.setTitle(cursor.getString(titleIndex));
                    li2.setUri(cursor.getString(uriIndex));
                } else {
                    li2 = null;
                }
            } finally {
                cursor.close();
                query.release();
            }
            // With no stored row, li is inserted inside a transaction and committed only when
            // setTransactionSuccessful is reached. An exception rolls it back through
            // endTransaction and skips start.
            if (li2 == null) {
                fileItemDao.__db.beginTransaction();
                try {
                    fileItemDao.__insertionAdapterOfFileItem.insert(li);
                    fileItemDao.__db.setTransactionSuccessful();
                } finally {
                    fileItemDao.__db.endTransaction();
                }
                requester.start();
                Log.d("DetailVidActivity", "onClick: download started");
                Toast.makeText(this, "Downloading...", Toast.LENGTH_SHORT).show();
            } else {
                Log.d("DetailVidActivity", "onClick: file item already exists");
                requester.start();
                Log.d("DetailVidActivity", "onClick: download started");
                Toast.makeText(this, "Downloading...", Toast.LENGTH_SHORT).show();
            }
        }
        // State 3 is STATE_EXPANDED; this is reached after starting, and also when the download
        // was already running or done.
        downloadsBehavior.setState(3);
    }

    /**
     * Resolves an option's final link through Utils.getDownloadLink via subscribeWithScheduler and
     * hands the result to FetchCallback, after hiding the picker. A progress dialog is shown for
     * downloads and for play-now requests. A play request with playWhenReady false fetches
     * silently and only stores playUrl.
     */
    public final void fetchLink(final QualityOptions options, boolean forPlay, boolean playWhenReady) {
        hideQualitySheet();
        if (!forPlay) {
            showProgress("Fetching Link...");
        } else {
            if (forPlay && playWhenReady) {
                showProgress("Fetching Link...");
            }
        }
        // Copied into a local, so the callable uses the qualityInfo that is current at this call.
        YVidQuality quality = qualityInfo;
        subscribeWithScheduler(Observable.fromCallable(() -> Utils.getDownloadLink(quality, options)), new FetchCallback(this, forPlay, playWhenReady));
    }

    /**
     * Plays from a local copy when one exists, otherwise streams playUrl. The id is the text after
     * the first question mark in videoUrl with its first two characters dropped; for ...?v=abc12
     * that gives abc12. A url with no question mark throws on index 1 and falls back to
     * qualityInfo.v_id.
     */
    public final void playVideo() {
        String vId = "";
        try {
            String res1 = videoModel.videoUrl.split("\\?")[1];
            vId = res1.substring(2);
        } catch (Exception e) {
            e.printStackTrace();
            vId = qualityInfo.v_id;
        }
        String path = new File(
                Environment.getExternalStorageDirectory(),
                "videodownloader_mega/Videos"
        ).getAbsolutePath() +
                "/" + vId +
                ".mp4";
        File file = new File(path);
        // The local copy is looked up at videodownloader_mega/Videos/<id>.mp4 on external storage
        // and passed to VideoViewerActivity as a serializable File extra.
        if (file.exists()) {
            Intent i = new Intent(this, VideoViewerActivity.class);
            i.putExtra("path", file);
            startActivity(i);
        } else {
            // A whitespace-only playUrl counts as empty and shows a wait toast instead of opening
            // the player.
            if (!playUrl.trim().isEmpty()) {
                Intent i = new Intent(this, PlayVidActivity.class);
                i.putExtra("url", playUrl);
                startActivity(i);
                return;
            }
            Toast.makeText(this, "Please wait.....", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only expands the sheet and does not rebuild the picker; the null guard keeps it closed until
     * quality data exists.
     */
    public final void showQualitySheet() {
        if (qualityInfo == null) {
            Log.d("DetailVidActivity", "showBottomSheet: yvidquality is null");
            return;
        }
        qualityBehavior.setState(3);
    }

    /**
     * Tries AdHelper's interstitial first; if that returns false, the Unity rewardedVideo
     * placement is shown only when it is ready. With no adHelper, neither ad is tried, and a Unity
     * failure is printed rather than thrown.
     */
    public final void showRewardedAd() {
        if (adHelper != null) {
            boolean result = adHelper.showInterstitial();
            if (!result) {
                if (UnityAds.isReady("rewardedVideo")) {
                    try {
                        UnityAds.show(this, "rewardedVideo");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reuses one dialog across calls and only updates its title; setCancelable(false) stops the
     * user from dismissing it, so it stays up until code cancels it.
     */
    public final void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setTitle(message);
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes the quality sheet first, and the downloads sheet is tried only if the
        // quality sheet was already hidden. Normal back handling runs only when both sheets were
        // hidden.
        if (!hideQualitySheet() && !hideDownloadsSheet()) {
            super.onBackPressed();
        }
    }

    /**
     * Sets up the toolbar, the ads, the two hidden bottom sheets with their callbacks, and the
     * button listeners. It then finishes when no VideoModel was passed; otherwise it shows the
     * thumbnail and title and starts the quality lookup and the native ad load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_vid);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adHelper = new AdHelper();
        // Loaded up front; showRewardedAd later asks this same helper to show it.
        adHelper.loadInterstitial(InstagramDetailsActivity.this, sessionManager.getConfig().getFbInter());
        videoModel = getIntent().getParcelableExtra("KEY_DATA");

        progressBar = findViewById(R.id.progressBar);
        playButton = findViewById(R.id.play);
        downloadVideoButton = findViewById(R.id.d_video);
        downloadAudioButton = findViewById(R.id.d_audio);

        qualitySheet = findViewById(R.id.sheet_quality_option);
        qualityBehavior = BottomSheetBehavior.from(qualitySheet);
        // With fit-to-contents off, the half-expanded state uses the 0.6 ratio, that is 60% of the
        // parent's height.
        qualityBehavior.setFitToContents(false);
        qualityBehavior.setHalfExpandedRatio(0.6f);
        // Both sheets start hidden, so nothing covers the details until a button opens one.
        qualityBehavior.setState(5);
        DetailsSheetStateCallback qualityCallback = new DetailsSheetStateCallback(this);
        qualityBehavior.addBottomSheetCallback(qualityCallback);

        downloadsSheet = findViewById(R.id.sheet_downloads);
        downloadsBehavior = BottomSheetBehavior.from(downloadsSheet);
        downloadsBehavior.setFitToContents(false);
        downloadsBehavior.setHalfExpandedRatio(0.6f);
        downloadsBehavior.setState(5);
        DetailsSheetExpandCallback downloadsCallback = new DetailsSheetExpandCallback(this);
        downloadsBehavior.addBottomSheetCallback(downloadsCallback);
        // Play and thumbnail taps open the picker in video mode only once qualityInfo is set;
        // before that they show a toast.
        playButton.setOnClickListener(view -> {
            if (null != qualityInfo) {
                audioMode = false;
                showQualitySheet();
            } else {
                Toast.makeText(this, "Please wait....", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.img_con).setOnClickListener(view -> {
            if (null != qualityInfo) {
                audioMode = false;
                showQualitySheet();
            } else {
                Toast.makeText(this, "Please wait....", Toast.LENGTH_SHORT).show();
            }
        });
        // Download buttons need storage permission before opening the picker, and they set
        // audioMode first because the picker's contents depend on it.
        downloadVideoButton.setOnClickListener(view -> {
            if (!hasStoragePermissions()) {
                requestStoragePermission();
                return;
            }
            audioMode = false;
            showQualitySheet();
        });
        downloadAudioButton.setOnClickListener(view -> {
            if (!hasStoragePermissions()) {
                requestStoragePermission();
                return;
            }
            audioMode = true;
            showQualitySheet();
        });

        // The listeners above are already attached, but without a VideoModel the activity finishes
        // before any view setup or lookup that dereferences it.
        if (videoModel == null) {
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        thumbView = findViewById(R.id.thumb);
        ImageLoader.loadImage(thumbView, videoModel.img);
        TextView titleTv = findViewById(R.id.title);
        titleTv.setText(videoModel.title);
        String videoUrl = videoModel.videoUrl;

        // The quality lookup runs through subscribeWithScheduler, and QualityObserver receives the
        // result; videoUrl is copied to a local first for use in the lambda.
        subscribeWithScheduler(Observable.fromCallable(() -> Utils.getQualities(videoUrl)), new QualityObserver(this));
        try {
            // Native ad failures are caught and printed so they cannot stop onCreate.
            NativeAdLayout nativeAdLayout = (NativeAdLayout) findViewById(R.id.nativead);
            String fbNative = sessionManager.getConfig().getFbNative();
            NativeAd nativeAd = new NativeAd(this, fbNative);
            nativeAd.setAdListener(new NativeAdLoadListener(adHelper, this, nativeAd, nativeAdLayout));
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.details_menu, menu);
        return true;
    }

    /**
     * Home finishes the activity, and search and downloads start their activities; the method
     * returns false in every case, handled ones included.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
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
