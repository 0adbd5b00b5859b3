/*
 * Drives the Instagram screen's history tab and the image and video viewers it opens, over
 * DownloadMedia rows inserted directly and backed by small real files in external storage. Every
 * file created is also registered with MediaStoreProvider, a content provider on the "media"
 * authority. List slot n of that provider answers as _id n + 1, so the viewers can look a path up
 * and delete it, and a nulled slot shows which file was removed. Helpers open the history tab, lay
 * out its list, drive row menus and dialogs, and poll with waitFor while idling the main looper.
 * The provider's rows and FileProvider's cached roots are cleared before each test, and the
 * database singleton after it.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alnolor.activities.ImageViewerActivity;
import com.alnolor.activities.InstaActivity;
import com.alnolor.activities.VideoViewerActivity;
import com.alnolor.models.DownloadMedia;
import com.alnolor.models.Node;
import com.google.gson.Gson;
import com.prodownloader.videodownloader.R;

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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.database.DatabaseHolder;
import app.database.MediaDao;
import app.FileProviderRoots;
import f.g.a.b.q0;

/** The history tab and the image and video viewers it opens, on posts stored as a download stores them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryViewersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private InstaActivity insta;
    private HistoryFragment history;

    /** The media store's two tables, as the viewers query and delete them: rows of "images:/path". */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates and the test share one list;
         * setUp clears it.
         */
        static final List<String> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            // Only args[0] is read, and the selection is ignored; path segment 1 names the table.
            // For segment "images" and args[0] /x/p0.jpg the key is "images:/x/p0.jpg". If found
            // at index 2 it returns _id 3; if not found it returns an empty cursor.
            int index = rows.indexOf(uri.getPathSegments().get(1) + ":" + args[0]);
            if (index >= 0) cursor.addRow(new Object[]{index + 1});
            return cursor;
        }
        @Override public int delete(Uri uri, String s, String[] a) {
            // Maps _id back to index _id − 1 and nulls that slot instead of removing it, so the
            // other rows keep their ids. It always reports one row deleted.
            rows.set((int) ContentUris.parseId(uri) - 1, null);
            return 1;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        FileProviderRoots.forget();
        MediaStoreProvider.rows.clear();
        // Registers the provider under the "media" authority so that resolver calls to that
        // authority reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @After
    public void closeDatabase() {
        if (DatabaseHolder.instance != null) DatabaseHolder.instance.database.close();
        DatabaseHolder.instance = null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart, about 5 s, running posted main-thread work each
        // round.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Writes a three-byte file to external storage, records it under "images" or "video", and
     * returns its absolute path. Creation order fixes its _id: the first file gets 1.
     */
    private String file(String name, String table) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        MediaStoreProvider.rows.add(table + ":" + file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /**
     * display_url always gets the path, and the local path goes to the video or image field
     * according to the flag. A null path leaves the node without a local file.
     */
    private static Node node(boolean video, String path) {
        Node node = new Node();
        node.is_video = video;
        node.display_url = path;
        if (video) node.vidLocalPath = path; else node.imgLocalPath = path;
        return node;
    }

    private DownloadMedia post(String url, String kind) throws Exception {
        DownloadMedia media = new DownloadMedia();
        media.setUrl("http://127.0.0.1/p/" + url + "/");
        media.setDesc("caption " + url);
        media.setTags("#" + url);
        media.setImage(!kind.equals("video"));
        if (kind.equals("picture")) media.setImgLocalPath(file(url + ".jpg", "images"));
        if (kind.equals("video")) media.setVidLocalPath(file(url + ".mp4", "video"));
        if (kind.equals("gallery")) {
            media.setNodeList(new Gson().toJson(Arrays.asList(node(false, file(url + "1.jpg", "images")),
                    node(true, file(url + "2.mp4", "video")), node(false, file(url + "3.jpg", "images")))));
        }
        return media;
    }

    private MediaDao dao() {
        return DatabaseHolder.getInstance(context).database.mediaDao();
    }

    /** Stores the posts oldest first, opens the Instagram screen on the history tab and waits for its rows. */
    private void openHistory(String... kinds) throws Exception {
        for (int i = 0; i < kinds.length; i++) {
            // Post i gets the url key "p" + i, so with two posts p1 is the later one stored.
            dao().__insertionAdapterOfDownloadMedia.insert(post("p" + i, kinds[i]));
        }
        insta = Robolectric.buildActivity(InstaActivity.class).setup().get();
        ((ViewPager) insta.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Fragment index 1 is the history tab; index 0 is the download tab that the refresh test
        // uses.
        history = (HistoryFragment) insta.getSupportFragmentManager().getFragments().get(1);
        // The history loads asynchronously, so the count is polled rather than read at once.
        waitFor(() -> history.adapter.getItemCount() == kinds.length);
    }

    private View row(int position) {
        // Measuring and laying out at a fixed 1080 × 1920 makes view holders exist. Without a
        // layout pass, findViewHolderForAdapterPosition finds none.
        RecyclerView rec = history.requireView().findViewById(R.id.rec);
        rec.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rec.layout(0, 0, 1080, 1920);
        return rec.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> captions() {
        List<String> captions = new ArrayList<>();
        for (DownloadMedia media : history.adapter.medias) captions.add(media.getDesc());
        return captions;
    }

    /**
     * Clicks an overflow entry by position. The tests show that 0 shares, 1 copies the caption, 2
     * the tags, 3 the url, and 4 deletes.
     */
    private void menu(int position, int item) {
        row(position).findViewById(R.id.more).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, item, 0);
    }

    /**
     * Returns the intent started by the row tap, which tests use to build the viewer themselves.
     */
    private Intent open(int position) {
        row(position).performClick();
        return shadowOf(insta).getNextStartedActivity();
    }

    private static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String clip(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void historyListsNewestFirstAndRefreshesWhenADownloadIsSaved() throws Exception {
        // p0 is stored first, so newest-first shows p1, then p0.
        openHistory("picture", "video");
        assertEquals(Arrays.asList("caption p1", "caption p0"), captions());
        DownloadFragment download = (DownloadFragment) insta.getSupportFragmentManager().getFragments().get(0);
        // Saving p2 through the download tab's SaveMediaTask must reach the open history without
        // reopening it, and put p2 at the top.
        download.new SaveMediaTask().execute(post("p2", "gallery"));
        waitFor(() -> history.adapter.getItemCount() == 3);
        assertEquals("caption p2", captions().get(0));
    }

    @Test
    public void aPictureOpensInTheImageViewer() throws Exception {
        openHistory("picture");
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, open(0)).setup().get();
        assertEquals(1, viewer.pagerAdapter.getCount());
        assertEquals("1/1", ((TextView) viewer.pager.getChildAt(0).findViewById(R.id.curPos)).getText().toString());
    }

    @Test
    public void aVideoOpensInTheVideoViewerThatPlaysIt() throws Exception {
        openHistory("video");
        VideoViewerActivity viewer = Robolectric.buildActivity(VideoViewerActivity.class, open(0)).setup().get();
        waitFor(() -> viewer.player.m() == q0.STATE_READY);
        assertTrue(viewer.player.playWhenReady);
        assertEquals(viewer.player, viewer.playerView.player);
        assertEquals(View.INVISIBLE, viewer.progressBar.getVisibility());
    }

    @Test
    public void aGalleryOpensInTheImageViewersPages() throws Exception {
        openHistory("gallery");
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, open(0)).setup().get();
        assertEquals(3, viewer.pagerAdapter.getCount());
        // The pager keeps neighbouring pages attached, so child order need not match page order.
        // That is why "3/3" is searched among all children.
        viewer.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(positions(viewer).contains("3/3"));
    }

    private static List<String> positions(ImageViewerActivity viewer) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < viewer.pager.getChildCount(); i++) {
            texts.add(((TextView) viewer.pager.getChildAt(i).findViewById(R.id.curPos)).getText().toString());
        }
        return texts;
    }

    @Test
    public void repostSharesEveryFileOfThePost() throws Exception {
        openHistory("gallery");
        row(0).findViewById(R.id.tvRepost).performClick();
        Intent sent = shadowOf(insta).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals(3, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void rowMenuCopiesAndShares() throws Exception {
        openHistory("picture");
        // Entries are tried from the bottom up, and each copy replaces the clipboard, so every
        // assert reads the entry just chosen. Share comes last because it starts a chooser.
        menu(0, 3);
        assertEquals("http://127.0.0.1/p/p0/", clip(insta));
        menu(0, 2);
        assertEquals("#p0", clip(insta));
        menu(0, 1);
        assertEquals("caption p0", clip(insta));
        menu(0, 0);
        Intent chooser = shadowOf(insta).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("p0.jpg"));
    }

    @Test
    public void rowDeleteAsksFirstThenRemovesFilesRowAndRecord() throws Exception {
        openHistory("gallery");
        menu(0, 4);
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, history.adapter.getItemCount());
        assertFalse(MediaStoreProvider.rows.contains(null));
        menu(0, 4);
        // The row leaves the adapter at once while the record is removed in the background, hence
        // the poll. All three gallery files lose their slots.
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, history.adapter.getItemCount());
        waitFor(() -> dao().findByUrl("http://127.0.0.1/p/p0/") == null);
        assertEquals(Arrays.asList(null, null, null), MediaStoreProvider.rows);
    }

    @Test
    public void viewerSharesCopiesAndDeletesTheShownPage() throws Exception {
        openHistory("gallery");
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, open(0)).setup().get();
        // Page 1 of the gallery is the video p02.mp4. Share must send that file, and delete must
        // null its slot 1.
        viewer.pager.setCurrentItem(1);
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent sent = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("p02.mp4"));
        shadowOf(viewer).clickMenuItem(R.id.copyUrl);
        assertEquals("http://127.0.0.1/p/p0/", clip(viewer));
        shadowOf(viewer).clickMenuItem(R.id.delete);
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Deleting one page of three keeps the viewer open with two pages. The stored node list is
        // polled until it matches the viewer's, and it then holds two nodes.
        assertFalse(viewer.isFinishing());
        assertEquals(2, viewer.pagerAdapter.getCount());
        assertNull(MediaStoreProvider.rows.get(1));
        waitFor(() -> dao().findByUrl("http://127.0.0.1/p/p0/").getNodeList().equals(viewer.media.getNodeList()));
        assertEquals(2, dao().findByUrl("http://127.0.0.1/p/p0/").getNodeArrayList(viewer.media.getNodeList()).size());
    }

    @Test
    public void deletingTheLastPageClosesTheViewerAndEmptiesTheHistory() throws Exception {
        openHistory("picture");
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, open(0)).setup().get();
        // With a single page, deleting it finishes the viewer, removes the record and empties the
        // history tab once the tab refreshes.
        shadowOf(viewer).clickMenuItem(R.id.delete);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(viewer.isFinishing());
        assertNull(MediaStoreProvider.rows.get(0));
        waitFor(() -> dao().findByUrl("http://127.0.0.1/p/p0/") == null);
        waitFor(() -> history.adapter.getItemCount() == 0);
    }

    @Test
    public void videoViewerClosesWithAToastForAMissingFile() {
        // The path names a file under the app's files folder that is never created.
        Intent intent = new Intent(context, VideoViewerActivity.class).putExtra("path", new File(context.getFilesDir(), "gone.mp4"));
        VideoViewerActivity viewer = Robolectric.buildActivity(VideoViewerActivity.class, intent).setup().get();
        assertTrue(viewer.isFinishing());
        assertEquals("Media not exist on your external storage.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playIconOfAPageWithoutLocalFileShowsItsToast() throws Exception {
        DownloadMedia media = post("p0", "picture");
        // A video node with a null path has no local file. Its display_url points at the real
        // image so the page can still show. The play icon must answer with a toast instead of
        // starting an activity.
        Node remote = node(true, null);
        remote.display_url = media.getImgLocalPath();
        media.setNodeList(new Gson().toJson(Arrays.asList(remote)));
        Intent intent = new Intent(context, ImageViewerActivity.class).putExtra("data", media);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        viewer.pager.getChildAt(0).findViewById(R.id.exo_play).performClick();
        assertEquals("Media doesn't exist on your internal storage.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
