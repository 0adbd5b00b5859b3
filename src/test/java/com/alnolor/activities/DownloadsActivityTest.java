/*
 * Robolectric tests for DownloadsActivity, each launched with an intent carrying a VideoModel
 * under KEY_DATA, plus url, size and, in one case, isAudio. start() grants storage permissions,
 * builds the activity through setup() and drains the main looper, so work posted during creation
 * has run before any assertion. The tests cover the already-downloaded state when the file at
 * saved exists, requests enqueued on and removed from Robolectric's DownloadManager, the size
 * lookup against a local HTTP server when size is empty, the cancel confirmation dialog, and the
 * release of the downloader on destroy.
 */
package com.alnolor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alnolor.models.VideoModel;
import com.prodownloader.videodownloader.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import downloads.manager.core.util.FileUtils;
import servers.SearchServer;

import app.FileProviderRoots;

/** The single-download screen, started with KEY_DATA, url and size as its callers would. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Created by the tests that need a finished or partial download on disk; it lies under
     * Robolectric's external storage directory.
     */
    private final File saved = new File(Environment.getExternalStorageDirectory(), "videodownloader_mega/Videos/abc.mp4");

    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        FileProviderRoots.forget();
    }

    private DownloadsActivity launch(String url, String size) {
        // The model's own video URL is separate from the url extra that is actually downloaded;
        // size is shown in parentheses.
        return start(model("https://video.test/watch?v=abc").putExtra("url", url).putExtra("size", size)).get();
    }

    private Intent model(String videoUrl) { // a video model, no url
        VideoModel video = new VideoModel();
        video.videoUrl = videoUrl;
        return new Intent(app, DownloadsActivity.class).putExtra("KEY_DATA", video);
    }

    private ActivityController<DownloadsActivity> start(Intent intent) {
        // Granted before setup so the activity has storage access from its first lifecycle call.
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<DownloadsActivity> c = Robolectric.buildActivity(DownloadsActivity.class, intent).setup();
        // Drains callbacks posted during creation, so views and requests are settled when start
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static int requests(DownloadsActivity a) {
        // Counts only the requests the manager still holds, so a removed download drops the count,
        // as the cancel test relies on.
        return shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
    }

    private static String text(DownloadsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void existingFileShowsAlreadyDownloadedAndPlay() throws Exception {
        saved.getParentFile().mkdirs();
        assertTrue(saved.createNewFile());
        DownloadsActivity activity = launch("http://127.0.0.1:9/abc.mp4", "1 MB");
        // An existing file switches the screen to its finished state, with btn_con shown and play
        // enabled.
        assertEquals("Already Downloaded", text(activity, R.id.tv_processing));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_con).getVisibility());
        activity.findViewById(R.id.play).performClick();
        assertEquals(VideoViewerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Like a device, and unlike Robolectric's, the public folder lookup creates no folder. */
    @Implements(Environment.class)
    public static class PlainEnvironment extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            // Only builds the path, with no mkdirs, so the activity must create the folder itself.
            return new File(Environment.getExternalStorageDirectory(), type);
        }
    }

    @Test
    @Config(shadows = PlainEnvironment.class)
    public void newFileGoesToTheSystemDownloadManager() {
        DownloadsActivity activity = launch("http://127.0.0.1:9/abc.mp4", "1 MB");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request, for the url extra, since no file exists to skip it.
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("http://127.0.0.1:9/abc.mp4", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
        // The size extra is shown wrapped in parentheses.
        assertEquals("(1 MB)", text(activity, R.id.size));
    }

    @Test
    public void emptySizeIsLookedUp() throws Exception {
        // Port 0 picks a free port; the server serves the files under stubs/data/search.
        HttpServer server = SearchServer.start(0, new File("stubs/data/search"));
        try {
            DownloadsActivity activity = launch("http://127.0.0.1:" + server.getAddress().getPort() + "/media/clip.mp4", "");
            // Polls up to 250 times at 20 ms while the size still reads "()", which is what an
            // empty size shows until the lookup answers.
            for (int i = 0; i < 250 && text(activity, R.id.size).equals("()"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Expected text is the served file's length formatted by FileUtils.formatFileSize, in
            // parentheses.
            assertEquals("(" + FileUtils.formatFileSize(new File("stubs/data/search/media/clip.mp4").length()) + ")", text(activity, R.id.size));
        } finally {
            // stop(0) closes the server at once, even when an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void cancelAsksBeforeDeletingThePartialFile() throws Exception {
        DownloadsActivity activity = launch("http://127.0.0.1:9/abc.mp4", "1 MB");
        // The file is created after launch, so the activity is mid-download rather than already
        // finished.
        saved.getParentFile().mkdirs();
        assertTrue(saved.createNewFile());
        activity.findViewById(R.id.close).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is deleted until the dialog is confirmed.
        assertTrue(saved.exists());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drained so that deletion and finishing posted by the positive button have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = PlainEnvironment.class)
    public void urlWithoutModelAndAudioWithoutQueryStillDownload() {
        // Without KEY_DATA, a bare url extra is still enqueued.
        assertEquals(1, requests(start(new Intent(app, DownloadsActivity.class).putExtra("url", "http://127.0.0.1:9/a")).get()));
        DownloadsActivity a = start(model("https://video.test/a").putExtra("url", "http://127.0.0.1:9/a").putExtra("isAudio", true)).get();
        // isAudio sends the output to an Audios folder, even though the model URL has no query
        // string.
        assertTrue(a.outputPath.contains("/Audios/"));
    }

    @Test
    @Config(shadows = PlainEnvironment.class)
    public void modelWithoutUrlEnqueuesNothing() {
        DownloadsActivity a = start(model("https://video.test/watch?v=abc")).get();
        // Without a url extra nothing is enqueued and the screen finishes.
        assertEquals(0, requests(a));
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(shadows = PlainEnvironment.class)
    public void confirmedCancelRemovesTheSystemDownload() {
        DownloadsActivity a = launch("http://127.0.0.1:9/abc.mp4", "1 MB");
        a.findViewById(R.id.close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A confirmed cancel removes the enqueued request from the manager.
        assertEquals(0, requests(a));
    }

    @Test
    public void destroyReleasesTheDownloader() {
        ActivityController<DownloadsActivity> c = start(model("https://video.test/watch?v=abc").putExtra("url", "http://127.0.0.1:9/a"));
        // destroy() runs onDestroy, after which downloader must be null.
        assertNull(c.destroy().get().downloader);
    }
}
