/*
 * Drives the downloads screen end to end under Robolectric, with bytes served by an in-process
 * HttpServer on loopback. Rows are written straight into the FileItem table, DownloadActivity is
 * built, and taps on a row's action button and overflow menu start, cancel, inspect and delete
 * downloads. The server answers /missing with 404 and /slow with a body that trickles until the
 * release latch opens, so a download can be caught while running. Any other path gets 3 KB at
 * once. Asynchronous progress is observed with waitFor, and the database singleton and
 * FileProvider's cached roots are reset around every test.
 */
package app.download.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.activities.DownloadActivity;
import com.alnolor.activities.InstagramDetailsActivity;
import com.alnolor.activities.PermissionActivity;
import com.alnolor.models.VideoModel;
import com.alnolor.downloadmanager.models.FileItem;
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

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.config.ConfigRepository;
import app.database.DatabaseHolder;
import app.FileProviderRoots;
import downloads.manager.core.engine.Downloader;
import downloads.manager.core.model.DownloadStatus;
import servers.SearchServer;

/** The downloads list (DownloadActivity hosting DownloadListFragment) over a loopback file server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened only in tearDown. Until then every /slow chunk waits the full 50 ms. Opening it ends
     * the write loop, so a still-open /slow response finishes before the server stops.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;

    /**
     * Runs both before and after each test, so no test sees share roots cached against another
     * test's storage folders.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        FileProviderRoots.forget();
    }

    @Before
    public void setUp() throws Exception {
        // Clears any leftover singleton so that the first getInstance opens the database in this
        // test's storage.
        DatabaseHolder.instance = null;
        // Storage permissions are granted so that downloads go ahead; the details test denies
        // WRITE again to reach the permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Port 0 lets the system choose a free port; store reads the real one back from
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/missing")) {
                // A length of -1 sends the 404 without a body.
                ex.sendResponseHeaders(404, -1);
            } else {
                // /slow declares 100 × 1024 = 102400 bytes. Any other path declares 3 × 1024 =
                // 3072 bytes, which the completed row shows as 3.0 KB.
                int chunks = path.equals("/slow") ? 100 : 3;
                ex.sendResponseHeaders(200, chunks * 1024L);
                try {
                    // For three chunks, short-circuit skips the await and the body goes out at
                    // once. For /slow, each chunk first waits up to 50 ms, so the whole body would
                    // take about 100 × 50 ms = 5 s. That is long enough to see RUNNING and cancel.
                    for (int i = 0; i < chunks && !(chunks > 3 && release.await(50, TimeUnit.MILLISECONDS)); i++) {
                        ex.getResponseBody().write(new byte[1024]);
                        ex.getResponseBody().flush();
                    }
                } catch (InterruptedException ignored) {
                }
            }
            // Closing the exchange ends the response even when /slow stopped early, short of its
            // declared length.
            ex.close();
        });
        // Giving each exchange a pool thread keeps a trickling /slow response from holding up
        // other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
        if (DatabaseHolder.instance != null) {
            DatabaseHolder.instance.database.close();
        }
        DatabaseHolder.instance = null;
    }

    /**
     * The name selects the server's behaviour through the uri path and also gives the title. The
     * token is the name plus the time, for example "clip1". The time sets the list order, largest
     * first.
     */
    private FileItem store(String name, long time) {
        FileItem item = new FileItem();
        item.setTitle(name + ".mp4");
        item.setToken(name + time);
        item.setUri("http://127.0.0.1:" + server.getAddress().getPort() + "/" + name);
        item.setTime(time);
        DatabaseHolder.getInstance(app).database.downloadDao().__insertionAdapterOfFileItem.insert(item);
        return item;
    }

    /**
     * Each call builds a new DownloadActivity, so the list is loaded again from the database.
     * Tests use a second call to see what was stored.
     */
    private RecyclerView open() {
        return Robolectric.buildActivity(DownloadActivity.class).setup().get().findViewById(R.id.rv_downloads);
    }

    /**
     * Runs up to 500 rounds of idling the main looper, which runs UI updates posted by background
     * work, then sleeping 20 ms, about 10 s in all. The final assert fails the test if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reads by child index, so only rows already laid out can be read.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String status(RecyclerView list, int row) {
        return text(list, row, R.id.tvStatus);
    }

    private static void tapAction(RecyclerView list) {
        list.getChildAt(0).findViewById(R.id.ivAction).performClick();
    }

    @Test
    public void emptyListShowsItsEmptyText() {
        RecyclerView list = open();
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void listsNewestFirstWithStatus() {
        // Stored oldest first, so the newest-first order checked below comes from sorting by time,
        // not from insert order.
        store("older", 1000);
        store("newer", 2000);
        RecyclerView list = open();
        assertEquals("newer.mp4", text(list, 0, R.id.tvTitle));
        assertEquals("older.mp4", text(list, 1, R.id.tvTitle));
        assertEquals("Not started", text(list, 0, R.id.tvLabel));
    }

    @Test
    public void finishedDownloadReadsCompletedAndOpensItsFileOnTap() throws Exception {
        store("clip", 1);
        RecyclerView list = open();
        tapAction(list);
        waitFor(() -> status(list, 0).endsWith(" - Completed"));
        // Three 1024-byte chunks give 3.0 KB of 3.0 KB and 100%.
        assertEquals("3.0 KB/3.0 KB - Completed", status(list, 0));
        assertEquals("100%", text(list, 0, R.id.tvPercent));
        // Tapping the row itself, not its action button, opens the finished file.
        list.getChildAt(0).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
    }

    /**
     * Idling the looper lets the popup appear. Its content is a ListView whose adapter holds
     * MenuItems, so titles and clicks work by position.
     */
    private ListView popup(RecyclerView list) {
        list.getChildAt(0).findViewById(R.id.ivMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private static String title(ListView menu, int i) {
        return ((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString();
    }

    private static void choose(ListView menu, int i) {
        menu.performItemClick(menu.getChildAt(i), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForStatus(FileItem item, DownloadStatus status) throws InterruptedException {
        // Asks a fresh Downloader for the token's state, so the engine is checked rather than the
        // row text.
        waitFor(() -> new Downloader(app).getStatus(item.getToken()) == status);
    }

    @Test
    public void failingDownloadReadsFailedAndIsStoredAsFailed() throws Exception {
        store("missing", 1);
        RecyclerView list = open();
        tapAction(list);
        waitFor(() -> status(list, 0).endsWith(" - Failed"));
        // A second activity reloads from the database, so the FAILED code on its first item shows
        // the failure was stored, not only displayed.
        RecyclerView again = open();
        assertEquals(DownloadStatus.FAILED.code, ((DownloadListAdapter) again.getAdapter()).itemsByPosition.get(0).getStatus());
    }

    @Test
    public void actionButtonStartsAnIdleOneAndCancelsARunningOne() throws Exception {
        FileItem item = store("slow", 1);
        RecyclerView list = open();
        tapAction(list);
        // /slow keeps trickling until release opens, so the download stays RUNNING long enough for
        // the second tap to cancel it.
        waitForStatus(item, DownloadStatus.RUNNING);
        tapAction(list);
        waitForStatus(item, DownloadStatus.CANCELED);
        waitFor(() -> status(list, 0).endsWith(" - Failed"));
    }

    @Test
    public void overflowOffersCancelOrDeleteByStatusAndDetails() throws Exception {
        FileItem item = store("slow", 1);
        RecyclerView list = open();
        tapAction(list);
        waitForStatus(item, DownloadStatus.RUNNING);
        // While the download runs, slot 0 offers Cancel. Once canceled, slot 0 offers Delete and
        // Details sits at slot 1.
        ListView menu = popup(list);
        assertEquals("Cancel", title(menu, 0));
        choose(menu, 0);
        waitForStatus(item, DownloadStatus.CANCELED);
        menu = popup(list);
        assertEquals("Details", title(menu, 1));
        choose(menu, 1);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("Status: CANCELED"));
        menu = popup(list);
        assertEquals("Delete", title(menu, 0));
        // Delete asks for confirmation first. The positive button removes the row from this
        // adapter and, as a freshly opened list shows, from the database.
        choose(menu, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, open().getAdapter().getItemCount());
    }

    @Test
    public void detailsDownloadAsksPermissionThenStoresStartsAndOpensTheSheet() throws Exception {
        // Search responses come from the files under stubs/data/search on a free port. The config
        // below points both search urls at it, so the quality lookup is answered locally.
        HttpServer search = SearchServer.start(0, new File("stubs/data/search"));
        String base = "http://127.0.0.1:" + search.getAddress().getPort();
        new ConfigRepository(app).setAdsModel("{\"searchThings\":{\"genUrl\":\"" + base + "\",\"y2mateGURUUrl\":\"" + base + "\"}}");
        // With WRITE denied, the first download tap must open PermissionActivity instead of
        // downloading.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoModel video = new VideoModel();
        video.title = "Walk";
        video.img = "";
        video.videoUrl = "https://www.youtube.com/watch?v=nat0001";
        InstagramDetailsActivity details = Robolectric.buildActivity(InstagramDetailsActivity.class,
                new Intent(app, InstagramDetailsActivity.class).putExtra("KEY_DATA", video)).setup().get();
        waitFor(() -> details.qualityInfo != null);
        details.downloadVideoButton.performClick();
        assertEquals(PermissionActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once permission is granted, the same tap opens the quality sheet. Picking the first
        // option and fast_download must store the item, start it and show the downloads sheet.
        details.downloadVideoButton.performClick();
        waitFor(() -> details.qualityBehavior.getState() == 3);
        ((ViewGroup) details.qualitySheet.findViewById(R.id.radioGroup)).getChildAt(0).performClick();
        details.qualitySheet.findViewById(R.id.fast_download).performClick();
        waitFor(() -> details.downloadsBehavior.getState() == 3);
        RecyclerView sheet = details.downloadsSheet.findViewById(R.id.rv_downloads);
        // The sheet must end with exactly one completed row, titled from the video's title plus "
        // (Video).mp4".
        waitFor(() -> sheet.getChildCount() == 1 && status(sheet, 0).endsWith(" - Completed"));
        assertEquals("Walk (Video).mp4", text(sheet, 0, R.id.tvTitle));
        search.stop(0);
    }

    @Test
    public void listBackFromTheBackStackShowsEachDownloadOnce() {
        store("clip", 1);
        FragmentManager fragments = Robolectric.buildActivity(DownloadActivity.class).setup().get().getSupportFragmentManager();
        DownloadListFragment list = (DownloadListFragment) fragments.findFragmentById(R.id.frame);
        // Replacing the list fragment and popping it back rebuilds its view while keeping the same
        // fragment object. The count then shows the stored item was not appended a second time.
        fragments.beginTransaction().replace(R.id.frame, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        assertEquals(1, list.adapter.getItemCount());
    }
}
