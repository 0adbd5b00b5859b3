/*
 * Shows download progress for one video or audio item, taken from the intent as a VideoModel
 * and/or a URL, and saves it through the system DownloadManager into the public Downloads folder.
 * onCreate first builds an output path under the external videodownloader_mega Videos or Audios
 * folder. If a file already exists there, the screen shows a completed state; otherwise it
 * enqueues the URL and keeps the returned id. The id, outputPath, completed, filePath, url and
 * size fields are shared state: onCancelClick and onCancelConfirmed read them to stop the download
 * and delete the file. SizeFetchTask reads url and writes size. Ads are loaded alongside.
 */
package com.alnolor.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.alnolor.models.VideoModel;
import com.prodownloader.videodownloader.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.callbacks.BaseActivity;
import app.nativeads.AdHelper;
import downloads.manager.core.util.FileUtils;
import app.nativeads.ImageLoader;
import app.nativeads.NativeAdLoadListener;
import f.g.a.d.b0.Utils;
import f.l.a.d_2;
import f.l.a.m_2;
import f.l.a.o;
import f.l.a.p;
import f.l.b.e_2;
import f.l.b.h_2;
import f.l.b.j_2;
import f.l.b.q;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

public class DownloadsActivity extends BaseActivity {
    public CircleImageView thumbnail;
    public d_2 downloader;
    /**
     * Read only in onDestroy, where it is null-checked before use.
     */
    public p prefs;
    public ProgressBar progressBar;
    public TextView percentText;
    public TextView sizeText;
    public AdHelper adHelper;

    /**
     * Set true only when the output file already existed at start; onCancelClick then closes
     * without asking.
     */
    public boolean completed = false;
    /**
     * Text shown as "(size)". An empty string starts SizeFetchTask, which overwrites it with a
     * formatted length.
     */
    public String size = "";

    public String url = "";
    public String filePath;
    /**
     * Path under external storage that onCreate checks for an existing file and onCancelConfirmed
     * deletes.
     */
    public String outputPath = "";
    /** Id of the download enqueued to the system DownloadManager, or -1 when none was. */
    public long downloadId = -1;

    @Override
    public void onBackPressed() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the window never closes on a touch outside it.
        setFinishOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        adHelper = new AdHelper();

        // The interstitial is requested at once so it has time to load while the download runs.
        adHelper.loadInterstitial(this, sessionManager.getConfig().getFbInter());


        try {
            // Window features must be requested before setContentView, so this runs first, on both
            // the window and the AppCompat delegate. Failures are printed and setup goes on.
            requestWindowFeature(1);
            getDelegate().requestWindowFeature(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_download_share);

        progressBar = findViewById(R.id.progress);
        thumbnail = findViewById(R.id.img);
        percentText = findViewById(R.id.tvPer);
        ImageView cancel = findViewById(R.id.close);

        // This button closes without confirmation, unlike the close view, which goes through
        // onCancelClick.
        findViewById(R.id.cancel).setOnClickListener(v -> finish());

        findViewById(R.id.play).setOnClickListener(v -> {
            Intent intent = new Intent(this, VideoViewerActivity.class);
            // filePath is assigned only in the already-downloaded branch below, so the player
            // receives a real path only in that case.
            intent.putExtra("path", new File(filePath));
            startActivity(intent);
        });


        cancel.setOnClickListener(v -> onCancelClick(v));

        /* Configure Fetch */

        Context applicationContext = getApplicationContext();
        e_2 defaultDownloader = f.l.a.z.b.h;
        m_2 networkType = m_2.GLOBAL_OFF;
        q defaultLogger = f.l.a.z.b.j;
        j_2 defaultFileServerDownloader = f.l.a.z.b.i;
        String tempDirectory = Utils.getTempDirectory(applicationContext);
        f.l.b.b storageResolver = new f.l.b.b(applicationContext, tempDirectory);
        o prioritySort = f.l.a.z.b.f_4;
        // logging is switched off and the default logger tag is replaced by the namespace
        if (defaultLogger instanceof h_2) {
            defaultLogger.setEnabled(false);
            h_2 taggedLogger = (h_2) defaultLogger;
            if ("fetch2".equals(taggedLogger.b)) {
                taggedLogger.b = "LibGlobalFetchLib";
            }
        } else {
            defaultLogger.setEnabled(false);
        }

        // Arguments are positional. The namespace string passed here is the same one put on the
        // logger tag above.
        f.l.a.e_2 configuration = new f.l.a.e_2(applicationContext, "LibGlobalFetchLib", 1, 2000L, false,
                defaultDownloader, networkType, defaultLogger, true, true, defaultFileServerDownloader,
                false, true, storageResolver, null, null, null, prioritySort, null, 300000L, true, -1, true, null);

        downloader = d_2.a_4.a(configuration);


        /* Configure Fetch Ends */

        VideoModel data = getIntent().getParcelableExtra("KEY_DATA");
        boolean audio_only = getIntent().getBooleanExtra("isAudio", false);
        url = getIntent().getStringExtra("url");
        size = getIntent().getStringExtra("size");
        sizeText = findViewById(R.id.size);
        sizeText.setText("(" + size + ")");
        // finish() does not stop this method, so the return is needed to skip the rest of setup
        // when neither a model nor a URL arrived.
        if (data == null && url == null) {
            Toast.makeText(this, "Error: Please try again...", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A null size skips the fetch. Only an empty string asks the server for a length.
        if (size != null) {
            if (size.isEmpty()) {
                SizeFetchTask task = new SizeFetchTask();
                task.execute();
            }
        }

        // Captured once so the enqueue below uses the URL read from the intent.
        final String downloadUrl = url;

        // A missing model passes null, so the thumbnail loads without an image URL.
        ImageLoader.loadImage(thumbnail, data == null ? null : data.img);

        // The current time in milliseconds is the fallback title when no name can be cut from the
        // model URL.
        final String fileName = String.valueOf(System.currentTimeMillis());

        File folder;
        String ext;

        if (!audio_only) {
            folder = new File(Environment.getExternalStorageDirectory(), "videodownloader_mega/Videos");
            ext = "mp4";
        } else {
            folder = new File(Environment.getExternalStorageDirectory(), "videodownloader_mega/Audios");
            ext = "mp3";
        }

        if (!folder.exists()) {
            // The result of mkdirs is not checked. A folder that cannot be made only shows up when
            // the exists check below fails.
            folder.mkdirs();
        }

        String desiredTitle;
        try {
            desiredTitle = data.videoUrl.split("\\?")[1].substring(2);
        } catch (Exception e) {
            desiredTitle = fileName;
        }
        // Audio takes the same title, with spaces turned into hyphens; a URL without a query part
        // keeps the fallback.
        if (audio_only) {
            try {
                desiredTitle = data.videoUrl.split("\\?")[1].substring(2);
            } catch (Exception e) {
                desiredTitle = fileName;
            }
            if (desiredTitle.contains(" ")) {
                desiredTitle = desiredTitle.replace(" ", "-");
            }
        }
        // Separator characters become underscores, so "a/b" gives "a_b" and a title cannot point
        // into a subfolder.
        desiredTitle = toFileNamePart(desiredTitle);

        // For example "<external>/videodownloader_mega/Videos/abc.mp4" for video, or
        // ".../Audios/abc.mp3" for audio.
        outputPath = folder.getAbsolutePath() + "/" + desiredTitle + "." + ext;
        final File sourceFile1 = new File(outputPath);


        if (sourceFile1.exists()) {
            completed = true;
            FileProvider.getUriForFile(DownloadsActivity.this,
                    getPackageName() + ".fileProvider",
                    new File(sourceFile1.getPath()));

            // Marks the item as already present, so the play button is usable and cancel just
            // closes the screen.
            findViewById(R.id.btn_con).setVisibility(View.VISIBLE);

            filePath = sourceFile1.getAbsolutePath();
            progressBar.setProgress(100);
            percentText.setText("(Completed)");
            ((TextView) findViewById(R.id.tv_processing)).setText("Already Downloaded");
            percentText.setVisibility(View.GONE);
        } else {
            if (!hasStoragePermissions()) {
                // Nothing is enqueued in this branch, so downloadId stays -1.
                requestStoragePermission();
            } else {
                String file_name;
                if (audio_only) {
                    file_name = desiredTitle + ".mp3";
                } else {
                    file_name = desiredTitle + ".mp4";
                }
                // This checks the same public Downloads path that the request below writes to. An
                // existing name is reported and nothing is enqueued.
                File destFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + File.separator + file_name);
                if (destFile.exists()) {
                    Toast.makeText(this, "File " + file_name + " already exists in your downloads...", Toast.LENGTH_LONG).show();
                } else if (downloadUrl == null) {
                    // A model without a URL has nothing to download.
                    Toast.makeText(this, "Error: Please try again...", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    DownloadManager downloadmanager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(downloadUrl);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // Both mobile and Wi-Fi are allowed, so the transfer does not wait for one
                    // kind of network.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    request.setTitle(file_name);
                    request.allowScanningByMediaScanner();
                    // The notification stays visible while downloading and after completion.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file_name);
                    // The id is kept so onCancelConfirmed can remove this exact download.
                    downloadId = downloadmanager.enqueue(request);
                    Toast.makeText(this, "Downloading....", Toast.LENGTH_SHORT).show();
                }

            }
        }

        // Native ad setup is wrapped so that any failure there leaves the download screen working.
        try {
            NativeAdLayout nativeAdContainer = findViewById(R.id.native_ad_container);
            String fbNative = sessionManager.getConfig().getFbNative();
            NativeAd nativeAd = new NativeAd(this, fbNative);
            nativeAd.setAdListener(new NativeAdLoadListener(adHelper, this, nativeAd, nativeAdContainer));
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Only a request given to the downloader (prefs) is removed; this screen gives none.
            if (prefs != null) {
                downloader.f(prefs.l_3);
            }
            // The listener is cleared and the instance is released before the reference is
            // dropped. Exceptions are printed so onDestroy still completes.
            downloader.g(null);
            downloader.b();
            downloader = null;
            prefs = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String toFileNamePart(String title) {
        // Slash and backslash are replaced explicitly, then the platform separator, so both forms
        // are covered on any platform.
        return title.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
    }

    public void onCancelClick(View view) {

        // The confirmation dialog appears only when no finished file is known. In every other case
        // the screen closes directly.
        if (!completed) {
            if (filePath == null || filePath.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Alert!")
                        .setCancelable(false)
                        .setMessage("Are you sure you want to cancel this download?")
                        .setPositiveButton("Yes", this::onCancelConfirmed)
                        .setNegativeButton("No", (dialog, which) -> dialog.cancel()).show();
            } else {
                finish();
            }
        } else finish();
    }

    /**
     * Removes the enqueued system download, which stops it and deletes its file, then deletes
     * whatever exists at outputPath. A failed delete is only printed, and the screen closes
     * either way.
     */
    public void onCancelConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        // -1 remains when the file already existed, permission was missing, the name was taken or
        // no URL was given.
        if (downloadId != -1) {
            ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).remove(downloadId);
        }
        String filePath = outputPath;
        File file = new File(filePath);
        if (file.exists()) {
            if (file.delete()) {
                System.out.println("file Deleted :" + filePath);
            } else {
                System.out.println("file not Deleted :" + filePath);
            }
        }
        finish();
    }

    /**
     * Fetches the byte length of url off the main thread and shows it. The formatted text goes
     * into the outer size field. The raw header value is returned only to tell success from
     * failure.
     */
    public class SizeFetchTask extends AsyncTask<Void, Void, String> {

        @Override
        public void onPostExecute(@Nullable String size) {
            super.onPostExecute(size);
            if (size == null) {
                Log.d("DownloadsActivity", "onPostExecute: size is null");
            } else {
                // Shows the outer field, which holds the human-readable form set in
                // doInBackground, not the raw header passed in.
                sizeText.setText("(" + DownloadsActivity.this.size + ")");
                Log.d("DownloadsActivity", "onPostExecute: size is " + size);
            }
        }

        @Override
        public @Nullable
        String doInBackground(Void... voids) {
            String size = null;
            try {
                URL url = new URL(DownloadsActivity.this.url);
                URLConnection conn = url.openConnection();
                conn.connect();
                // A missing header gives null. Long.valueOf then throws and the catch below
                // returns null.
                size = conn.getHeaderField("content-length");
                Log.d("DownloadsActivity", "getSize: content length" + size);
                // For example a header of "1048576" is turned into a readable size by
                // FileUtils.formatFileSize before being stored.
                String dirSize = FileUtils.formatFileSize(Long.valueOf(size));
                Log.d("DownloadsActivity", "doInBackground: size in human format " + dirSize);
                DownloadsActivity.this.size = dirSize;
            } catch (Exception e) {
                e.printStackTrace();
                size = null;
            }
            return size;
        }
    }


}
