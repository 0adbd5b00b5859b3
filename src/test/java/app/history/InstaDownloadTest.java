/*
 * Robolectric tests that drive InstaActivity's download tab from start to finish, against a local
 * post-page server. The server is started once per class over the files in stubs/data/posts. Each
 * test calls open() to build a fresh activity, find its DownloadFragment and record every
 * progress-text change in progress. check() types a post URL and taps the check button; download()
 * then polls with until() until currentMedia matches that URL and the progress reads "Download
 * Complete". Tests then assert on views, files in external storage, the media DAO, the clipboard,
 * toasts and started intents.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.alnolor.FloatingService;
import com.alnolor.activities.ImageViewerActivity;
import com.alnolor.activities.InstaActivity;
import com.alnolor.activities.VideoViewerActivity;
import com.alnolor.models.DownloadMedia;
import com.alnolor.models.Node;
import com.prodownloader.videodownloader.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.database.DatabaseHolder;
import app.database.MediaDao;
import app.FileProviderRoots;
import servers.PostPageServer;

/** The Instagram download tab as InstaActivity holds it, against the post-page stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InstaDownloadTest {
    /**
     * Expected caption for post SEA1; the accented letter and the ampersand must come through
     * parsing unchanged.
     */
    private static final String SEA = "Sea & sun at the caf\u00e9 #sun #sea";
    /**
     * Shared by every test in the class; postUrl builds post links against whatever port it bound.
     */
    private static PostPageServer server;
    private InstaActivity activity;
    private DownloadFragment tab;
    /**
     * Every text the progress view takes, in order, so tests can find intermediate percentages
     * that later texts overwrite; JUnit gives each test a new empty list.
     */
    private final List<String> progress = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port.
        server = PostPageServer.start(0, new File("stubs/data/posts"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private void open() throws Exception {
        DatabaseHolder.instance = null; // a static: each test's app gets its own database
        // Reset so that state FileProviderRoots kept during an earlier test does not carry into
        // this one.
        FileProviderRoots.forget();
        // setup() runs create, start and resume, so the fragment is attached by the time the loop
        // below looks for it; autodownload true matches the intent the floating button and
        // dashboard tile send.
        activity = Robolectric.buildActivity(InstaActivity.class,
                new Intent().putExtra("autodownload", true)).setup().get();
        // If no DownloadFragment is attached, tab stays null and adding the listener below throws
        // NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadFragment) tab = (DownloadFragment) f;
        }
        // Registered after setup, so any text set while the screen was being created is not
        // recorded.
        tab.progressText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { progress.add(s.toString()); }
            public void afterTextChanged(Editable s) { }
        });
    }

    /**
     * Polls up to 500 times, each pass draining the main looper and then sleeping 20 ms, so
     * background fetches and writes get about ten seconds to post their results.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop so that hitting the limit fails the test instead of
        // letting it run on.
        assertTrue(condition.getAsBoolean());
    }

    private void check(String code) {
        tab.urlInput.setText(server.postUrl(code));
        tab.checkUrlButton.performClick();
    }

    private void download(String code) throws InterruptedException {
        check(code);
        // Matching the URL as well as the text keeps a second download from passing early on the
        // previous post's "Download Complete".
        until(() -> tab.currentMedia != null && server.postUrl(code).equals(tab.currentMedia.getUrl())
                && "Download Complete".contentEquals(tab.progressText.getText()));
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void pastedLinkShowsPictureCaptionAndTags() throws Exception {
        open();
        // The link goes in through the clipboard so that the paste button, not setText, fills
        // urlInput.
        clipboard().setPrimaryClip(ClipData.newPlainText("link", server.postUrl("SEA1")));
        tab.pasteButton.performClick();
        tab.checkUrlButton.performClick();
        // A drawable on the preview shows that the page was fetched and parsed.
        until(() -> tab.previewImage.getDrawable() != null);
        assertEquals(View.VISIBLE, tab.downloadCard.getVisibility());
        assertEquals(SEA, tab.captionView.getText().toString());
        // Tags are the caption's hashtags, joined by single spaces.
        assertEquals("#sun #sea", tab.tagsView.getText().toString());
    }

    @Test
    public void captionWithQuotesIsShownWhole() throws Exception {
        open();
        check("QUOTE1");
        until(() -> tab.previewImage.getDrawable() != null);
        // Escaped quotes inside the caption must not cut it short.
        assertEquals("Say \"cheese\" #smile", tab.captionView.getText().toString());
        assertEquals("#smile", tab.tagsView.getText().toString());
    }

    @Test
    public void pictureAndVideoDownloadWithPercentage() throws Exception {
        open();
        download("SEA1");
        // Found because progress keeps every text, even though the final text replaced "100%".
        assertTrue(progress.contains("100%"));
        File picture = new File(tab.currentMedia.getImgLocalPath());
        // Pictures are saved in videodownloader_mega/instagram under Robolectric's external
        // storage directory.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "videodownloader_mega/instagram"), picture.getParentFile());
        // A byte length equal to the served file's shows that the whole picture was written.
        assertEquals(new File("stubs/data/posts/media/sea.png").length(), picture.length());
        download("CLIP1");
        File video = new File(tab.currentMedia.getVidLocalPath());
        assertTrue(video.getName().endsWith(".mp4"));
        assertEquals(24, video.length());
    }

    @Test
    public void galleryDownloadsThreeAndSavesTheirPaths() throws Exception {
        open();
        download("TRIO1");
        // A gallery reports each item's percentage with its index over the total, e.g. "100%
        // (2/3)" after the second of three.
        assertTrue(progress.contains("100% (1/3)") && progress.contains("100% (2/3)") && progress.contains("100% (3/3)"));
        // Uses the database built for this activity, since open() cleared the static holder.
        MediaDao dao = (MediaDao) DatabaseHolder.getInstance(activity).database.mediaDao();
        // The history row may appear only after "Download Complete", so it is polled for instead
        // of read at once.
        until(() -> dao.findByUrl(server.postUrl("TRIO1")) != null);
        DownloadMedia saved = dao.findByUrl(server.postUrl("TRIO1"));
        HashSet<String> paths = new HashSet<>();
        for (Node node : saved.getNodeArrayList(saved.getNodeList())) {
            // A node keeps separate image and video paths, and is_video picks the one that holds
            // the file.
            String path = node.is_video ? node.vidLocalPath : node.imgLocalPath;
            assertTrue(new File(path).isFile());
            paths.add(path);
        }
        // Three distinct paths show that the items did not overwrite one another.
        assertEquals(3, paths.size());
    }

    @Test
    public void shareWhileGalleryDownloadsSharesNothingYet() throws Exception {
        open();
        // Fires on the same progress texts as the recording listener; a click at "(1/3)" lands
        // while items 2 and 3 are still pending.
        tab.progressText.addTextChangedListener(new TextWatcher() { // share at the first item's progress
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) {
                if (s.toString().endsWith("(1/3)")) tab.shareButton.performClick();
            }
            public void afterTextChanged(Editable s) { }
        });
        download("TRIO1");
        // No chooser may start for a gallery that has not finished.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sameLinkAgainShowsAlreadyDownloaded() throws Exception {
        open();
        download("SEA1");
        check("SEA1");
        // A second check on a post already in history ends at "Already Downloaded" rather than
        // downloading again.
        until(() -> "Already Downloaded".contentEquals(tab.progressText.getText()));
        assertEquals(SEA, tab.captionView.getText().toString());
        // The duplicate is reported by a toast, while the caption is still filled in.
        assertEquals("Already Exists...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invalidLinkIsRefused() throws Exception {
        open();
        tab.urlInput.setText("not a link");
        // The text is refused before any fetch, so the toast is checked without waiting.
        tab.checkUrlButton.performClick();
        assertEquals("Invalid url...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unfetchablePageShowsErrorToast() throws Exception {
        open();
        // The server has no page for GONE1, so the fetch fails.
        check("GONE1");
        until(() -> "Error Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        // The download card stays hidden after a failed fetch.
        assertEquals(View.GONE, tab.downloadCard.getVisibility());
    }

    @Test
    public void copyCaptionCopyTagsAndShareActOnCurrentPost() throws Exception {
        open();
        download("SEA1");
        tab.copyCaptionView.performClick();
        assertEquals(SEA, clipboard().getPrimaryClip().getItemAt(0).getText());
        tab.copyTagsView.performClick();
        assertEquals("#sun #sea", clipboard().getPrimaryClip().getItemAt(0).getText());
        tab.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT; its stream URI must end with
        // the saved picture's file name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString()
                .endsWith(new File(tab.currentMedia.getImgLocalPath()).getName()));
    }

    @Test
    public void previewOpensImageViewerOrLocalVideo() throws Exception {
        open();
        download("SEA1");
        tab.previewImage.performClick();
        assertEquals(ImageViewerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        download("CLIP1");
        tab.previewImage.performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewerActivity.class.getName(), video.getComponent().getClassName());
        // A video preview passes the local file as a Serializable "path" extra, not a URL.
        assertEquals(new File(tab.currentMedia.getVidLocalPath()), video.getSerializableExtra("path"));
    }

    @Test
    public void floatingButtonOpensTheDownloadScreen() {
        // setupService runs onCreate, which builds layoutView.
        FloatingService service = Robolectric.setupService(FloatingService.class);
        service.layoutView.findViewById(R.id.download).performClick();
        Intent next = shadowOf(service.getApplication()).getNextStartedActivity();
        assertEquals(InstaActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("autodownload", false));
        service.onDestroy();
    }

    @Test
    public void floatingButtonWindowLeavesKeyInputToTheAppBelow() {
        FloatingService service = Robolectric.setupService(FloatingService.class);
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) service.layoutView.getLayoutParams();
        // FLAG_NOT_FOCUSABLE sends key events to the window below the floating button.
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        service.onDestroy();
    }

    @Test
    public void linkOnClipboardIsFetchedWhenScreenOpens() throws Exception {
        // The clipboard is set before open(), so the link must be picked up while the screen is
        // being created.
        clipboard().setPrimaryClip(ClipData.newPlainText("link", server.postUrl("CLIP1")));
        open();
        assertEquals(server.postUrl("CLIP1"), tab.urlInput.getText().toString());
        // Polled because the fetch for the clipboard link runs after the screen opens.
        until(() -> "A short clip #clip".contentEquals(tab.captionView.getText()));
    }
}
