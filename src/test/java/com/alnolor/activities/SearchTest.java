/*
 * Runs the video search list and the video details screen under Robolectric against a local HTTP
 * server. SearchServer starts that server for each test from the files in stubs/data/search, so
 * every expected title, count and quality below comes from that data. setUp points the stored
 * search URLs at the server, and a test that needs a broken service repoints them with config
 * before opening a screen. search and details open the two screens, waitFor lets time pass until a
 * condition holds, and sheet waits for the qualities, opens the quality sheet and reads its
 * labels.
 */
package com.alnolor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.ConfigRepository;
import servers.SearchServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and base is then built from the port actually
        // bound.
        server = SearchServer.start(0, new File("stubs/data/search"));
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        config(base);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Both searchThings URLs get the same value, so whichever one a screen reads, it reaches the
     * given server. The URL goes into the JSON unescaped, which works for the plain host and port
     * used here.
     */
    private static void config(String url) {
        new ConfigRepository(RuntimeEnvironment.getApplication()).setAdsModel(
                "{\"searchThings\":{\"genUrl\":\"" + url + "\",\"y2mateGURUUrl\":\"" + url + "\"}}");
    }

    /**
     * Polls at most 250 rounds. Each round advances the main looper's clock by 20 ms and also
     * sleeps 20 ms of real time, so work on other threads, such as the local server's replies, can
     * finish and its results can run on the main thread. After about five seconds the final assert
     * fails without a message.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * setup takes the activity through create, start and resume before the text is typed. A single
     * Enter key-down starts the search, and the method returns at once, so callers follow it with
     * waitFor.
     */
    private static FindActivity search(String text) {
        FindActivity a = Robolectric.buildActivity(FindActivity.class).setup().get();
        a.searchEdit.setText(text);
        a.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return a;
    }

    /**
     * The id ends the video link and picks the server's case: nat0001 and nat0002 load qualities,
     * while unknown makes the lookup fail.
     */
    private static InstagramDetailsActivity details(String id) {
        VideoModel video = new VideoModel();
        video.title = "Video " + id;
        video.img = "";
        video.duration = "1:35";
        video.videoUrl = "https://www.youtube.com/watch?v=" + id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstagramDetailsActivity.class);
        return Robolectric.buildActivity(InstagramDetailsActivity.class, intent.putExtra("KEY_DATA", video)).setup().get();
    }

    /**
     * Waits for qualityInfo first, because a tap before the qualities arrive only shows a
     * please-wait toast, as playBeforeQualitiesArriveSaysPleaseWait shows. The labels come back in
     * the order the radio group shows them.
     */
    private static List<String> sheet(InstagramDetailsActivity d, View button) throws InterruptedException {
        waitFor(() -> d.qualityInfo != null);
        button.performClick();
        waitFor(() -> d.qualityBehavior.getState() == 3);
        RadioGroup group = d.qualitySheet.findViewById(R.id.radioGroup);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) shown.add(((RadioButton) group.getChildAt(i)).getText().toString());
        return shown;
    }

    @Test
    public void enterListsFirstPage() throws Exception {
        FindActivity a = search("nature");
        // The first page for nature holds 4 videos, and waiting for a laid-out child keeps
        // getChildAt(0) from being null.
        waitFor(() -> a.adapter.getItemCount() == 4 && a.itemsList.getChildCount() > 0);
        View row = a.itemsList.getChildAt(0);
        assertEquals("Nature walk in the forest", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("1:35", ((TextView) row.findViewById(R.id.duration)).getText().toString());
        assertEquals("1:02:05", a.adapter.videos.get(1).duration);
        assertEquals(View.GONE, a.loader.getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsNextPage() throws Exception {
        FindActivity a = search("nature");
        waitFor(() -> a.adapter.getItemCount() == 4 && a.canLoad);
        // Scrolling past the last row loads the second page, giving 4 + 2 = 6 items.
        a.itemsList.smoothScrollBy(0, 5000);
        waitFor(() -> a.adapter.getItemCount() == 6 && a.canLoad);
        // Row 5 may be off screen, so the list is scrolled to it and its holder is awaited before
        // it is read.
        a.itemsList.scrollToPosition(5);
        waitFor(() -> a.itemsList.findViewHolderForAdapterPosition(5) != null);
        View row = a.itemsList.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("Nature photography tips", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void noResultsShowsEmptyState() throws Exception {
        FindActivity a = search("volcano");
        waitFor(() -> a.emptyStateView.getVisibility() == View.VISIBLE && a.loader.getVisibility() == View.GONE);
        assertEquals(0, a.adapter.getItemCount());
    }

    @Test
    public void failingServiceShowsErrorPanelAndRetrySearchesAgain() throws Exception {
        int closed;
        // Binding a socket and closing it at once leaves a local port with nothing listening, so
        // the search request fails and the error panel shows.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = s.getLocalPort();
        }
        config("http://127.0.0.1:" + closed);
        FindActivity a = search("nature");
        waitFor(() -> a.errorPanel.getVisibility() == View.VISIBLE && a.loader.getVisibility() == View.GONE);
        // The working server is restored before Retry, which searches the same text again and must
        // hide the panel.
        config(base);
        a.findViewById(R.id.error_button_retry).performClick();
        waitFor(() -> a.adapter.getItemCount() == 4 && a.itemsList.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.errorPanel.getVisibility());
    }

    @Test
    public void pastedLinkOpensDetailsWithTitleAndThumbnailFromLookup() throws Exception {
        // A video link entered in place of words starts the details screen at once, so its intent
        // is there without waiting.
        FindActivity a = search("https://www.youtube.com/watch?v=nat0003");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InstagramDetailsActivity.class.getName(), next.getComponent().getClassName());
        InstagramDetailsActivity d = Robolectric.buildActivity(InstagramDetailsActivity.class, next).setup().get();
        waitFor(() -> d.qualityInfo != null && d.thumbView.getDrawable() != null);
        assertEquals("Mountain nature timelapse", ((TextView) d.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void failedLookupClosesDetails() throws Exception {
        // The server has no video for unknown, so the screen closes itself and reports the failure
        // in a toast.
        InstagramDetailsActivity d = details("unknown");
        waitFor(d::isFinishing);
        assertEquals("Error: something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playListsMp4AndDownloadAudioListsMp3ThenAudio() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        InstagramDetailsActivity d = details("nat0001");
        assertEquals(Arrays.asList("360p", "720p"), sheet(d, d.playButton));
        // Back with the sheet open only hides the sheet and keeps the screen, so the audio sheet
        // below is built from the same loaded qualities.
        d.onBackPressed();
        waitFor(() -> d.qualityBehavior.getState() == 5);
        assertTrue(!d.isFinishing());
        // The audio sheet lists the mp3 option first, then the m4a one, and hides the sheet's Play
        // button.
        assertEquals(Arrays.asList("128kbps", "m4a 128kbps"), sheet(d, d.downloadAudioButton));
        assertEquals(View.GONE, d.qualitySheet.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void requestableOptionFetchesItsLinkAndPlays() throws Exception {
        InstagramDetailsActivity d = details("nat0002");
        // After the Play sheet opens, the second option is chosen; its link is not among the
        // loaded qualities and is requested when Play is tapped.
        sheet(d, d.playButton);
        ((RadioGroup) d.qualitySheet.findViewById(R.id.radioGroup)).getChildAt(1).performClick();
        d.qualitySheet.findViewById(R.id.play).performClick();
        // A progress dialog shows while the link is requested and must be gone before the player
        // screen starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        assertTrue(!d.progressDialog.isShowing());
        Intent play = shadowOf(d).getNextStartedActivity();
        PlayVidActivity p = Robolectric.buildActivity(PlayVidActivity.class, play).setup().get();
        waitFor(() -> p.player.m() == 3 && p.player.playWhenReady);
        assertEquals(base + "/media/clip.mp4", ((f.g.a.b.h1.t) p.player.mediaSource).uri.toString());
    }

    @Test
    public void playOpensTheSavedFileWhenItExists() throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), "videodownloader_mega/Videos/nat0001.mp4");
        // Both calls must return true, so neither the folders nor the file may exist when the test
        // starts.
        assertTrue(saved.getParentFile().mkdirs() && saved.createNewFile());
        InstagramDetailsActivity d = details("nat0001");
        sheet(d, d.playButton);
        d.qualitySheet.findViewById(R.id.play).performClick();
        // With the file present, Play opens the saved copy in VideoViewerActivity and passes the
        // File itself as the path extra.
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals(VideoViewerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(saved, play.getSerializableExtra("path"));
    }

    @Test
    public void playBeforeQualitiesArriveSaysPleaseWait() throws Exception {
        // The socket stays open but nothing accepts on it, so the quality lookup gets no reply and
        // qualityInfo is still null when Play is tapped.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            config("http://127.0.0.1:" + silent.getLocalPort());
            InstagramDetailsActivity d = details("nat0001");
            d.playButton.performClick();
            assertEquals("Please wait....", ShadowToast.getTextOfLatestToast());
        }
    }

    private static int[] changes(FindActivity a) { // refreshes the list is told of from now on
        int[] n = {0};
        // Only onChanged is counted, which a full notifyDataSetChanged raises. Item-range
        // notifications go to other callbacks, which this observer leaves empty, so a count above
        // 0 proves the whole list was refreshed. The one-element array lets the anonymous class
        // update a count that the caller can read.
        a.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                n[0]++;
            }
        });
        return n;
    }

    @Test
    public void searchActionSearchesAndTheNextPageRefreshesTheList() throws Exception {
        FindActivity a = Robolectric.buildActivity(FindActivity.class).setup().get();
        a.searchEdit.setText("nature");
        a.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> a.adapter.getItemCount() == 4 && a.canLoad);
        int[] n = changes(a);
        // With the first page shown, searching the same text again appends the next page, going
        // from 4 to 6 items, and must refresh the list.
        a.searchVideo("nature");
        waitFor(() -> a.adapter.getItemCount() == 6 && n[0] > 0);
    }

    @Test
    public void pageLoadedByStartLoadingRefreshesTheList() throws Exception {
        FindActivity a = search("nature");
        waitFor(() -> a.adapter.getItemCount() == 4 && a.canLoad);
        int[] n = changes(a);
        FindActivity.startLoading(a, "nature");
        waitFor(() -> a.adapter.getItemCount() == 6 && n[0] > 0);
    }

    @Test
    public void audioWithoutMp3OptionsTakesTheFirstAudioOption() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        InstagramDetailsActivity d = details("nat0001");
        sheet(d, d.playButton);
        d.onBackPressed();
        // The loaded mp3 options are emptied in place, so the audio sheet falls back to its first
        // other audio option and preselects m4a 128kbps.
        d.qualityInfo.mp3.qualityOptions.clear();
        sheet(d, d.downloadAudioButton);
        assertEquals("m4a 128kbps", d.selectedOption.resolution);
    }
}
