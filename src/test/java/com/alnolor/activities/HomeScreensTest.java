/*
 * Robolectric tests of the two home screens as reached through SplashScreenActivity, with remote
 * configuration read from a temporary JSON file named by the firestore.file system property.
 * launch() writes an "ads"/"cfg" document plus any extra top-level entries, runs the splash, and
 * opens whatever activity it started; the config decides between DashboardActivity and
 * HomeScreenActivity. Helpers read started intents, lay out the tile list, find shown dialogs by
 * title and fire toolbar or drawer items. AsyncTasks run inline and the main looper is drained
 * after each step, so results can be checked without waiting.
 */
package com.alnolor.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prodownloader.videodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.config.ConfigRepository;
import app.database.DatabaseHolder;
import f.e.a.i_2;

/** The two home screens as the splash opens them, on an "ads" document seeded per test. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * Document file the app reads its config from and writes to; tests read it back to check
     * stored feedback.
     */
    private File store;

    @Before
    public void setUp() throws Exception {
        store = File.createTempFile("firestore", ".json");
        store.deleteOnExit();
        // A new temporary file per test, so stored documents never pass from one test to the next.
        System.setProperty("firestore.file", store.getPath());
        // Static holder cleared so each test's app opens its own database.
        DatabaseHolder.instance = null;
        // AsyncTask work runs on the calling thread, so draining the looper also finishes it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Seeds "ads" (and more), runs the splash, opens where it routes. */
    private Activity launch(String ads, String more) throws Exception {
        // launch("\"version\":19", "") writes {"ads":{"cfg":{"version":19}}}; more is appended
        // after the ads object, so it must begin with a comma.
        Files.write(store.toPath(), ("{\"ads\":{\"cfg\":{" + ads + "}}" + more + "}").getBytes());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        // The splash's next intent chooses the screen, and open builds whatever class that intent
        // names.
        return open(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity open(Intent intent) throws Exception {
        // The class is resolved by name from the intent and passed the same intent, so its extras
        // reach the screen.
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The title is looked up through appcompat's alertTitle view, and dialogs without one
            // are skipped.
            TextView t = d.findViewById(androidx.appcompat.R.id.alertTitle);
            // Only dialogs still showing count, so a dismissed one from an earlier launch is never
            // returned.
            if (d.isShowing() && t != null && title.equals(t.getText().toString())) return (AlertDialog) d;
        }
        return null;
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // A chooser is unwrapped, so a share is compared by its inner ACTION_SEND intent.
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) i = i.getParcelableExtra(Intent.EXTRA_INTENT);
        // Explicit intents give the simple class name, e.g. "SettingsActivity"; implicit ones give
        // the action plus the data URI or, when there is none, EXTRA_TEXT.
        return i.getComponent() != null ? i.getComponent().getClassName().replaceAll(".*\\.", "")
                : i.getAction() + " " + (i.getData() != null ? i.getData() : i.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static View tile(Activity a, int position) {
        RecyclerView rec = a.findViewById(R.id.rec);
        // Measured and laid out by hand at 1080 by 1920 so the list binds its view holders;
        // otherwise findViewHolderForAdapterPosition returns null.
        rec.measure(1080, 1920);
        rec.layout(0, 0, 1080, 1920);
        return rec.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Menu menu(Activity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    private static void nav(Activity a, int id) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Drained so that an intent or dialog posted by the menu action exists before the caller
        // checks.
        idle();
    }

    @Test
    public void dashboardShowsInstagramTileThatOpensInstagramScreen() throws Exception {
        // An empty config routes to DashboardActivity.
        Activity a = launch("", "");
        assertTrue(a instanceof DashboardActivity);
        assertEquals("Instagram", ((TextView) tile(a, 0).findViewById(R.id.title)).getText().toString());
        tile(a, 0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(InstaActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("autodownload", false));
    }

    @Test
    public void homeAppendsCustomAdsAndAnAdTileOpensItsUrl() throws Exception {
        Activity a = launch("\"isSearchable\":true,\"adEnable\":true",
                ",\"customAds\":{\"x\":{\"title\":\"Shop\",\"url\":\"http://127.0.0.1/shop\",\"img\":\"\"}}");
        assertTrue(a instanceof HomeScreenActivity);
        // Two items: the built-in tile and the single custom ad "x".
        assertEquals(2, ((HomeScreenActivity) a).adapter.getItemCount());
        tile(a, 1).performClick();
        // Tile 1 is the custom ad, and its url opens with ACTION_VIEW.
        assertEquals("android.intent.action.VIEW http://127.0.0.1/shop", next(a));
    }

    @Test
    public void updateDialogAboveVersion19WithLaterOnlyWhenCancellable() throws Exception {
        // Version 19 shows no update dialog, while 20 does.
        launch("\"version\":19", "");
        assertNull(dialog("Update Available"));
        launch("\"version\":20,\"updateMsg\":\"\"", "");
        // The dialog is cancellable by default, so "Later" is offered.
        assertEquals("Later", dialog("Update Available").getButton(Dialog.BUTTON_NEGATIVE).getText().toString());
        // Dismissed so the next lookup finds only the dialog from the following launch.
        dialog("Update Available").dismiss();
        launch("\"version\":20,\"updateMsg\":\"\",\"isUpdateDialogCancel\":false", "");
        // With isUpdateDialogCancel false, the Later button is hidden.
        assertEquals(View.GONE, dialog("Update Available").getButton(Dialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void unavailableDialogDownloadOpensOtherAppAndLeaves() throws Exception {
        Activity a = launch("\"dialogEnable\":true,\"otherLink\":\"http://127.0.0.1/other\"", "");
        // dialogEnable shows "Alert"; its positive button opens otherLink and finishes the screen.
        dialog("Alert").getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.intent.action.VIEW http://127.0.0.1/other", next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void youtubeNoticeShowsOnce() throws Exception {
        launch("", "");
        dialog("Youtube videos not supported!").getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Same app data as the first launch, so an accepted notice is not shown again.
        launch("", "");
        assertNull(dialog("Youtube videos not supported!"));
    }

    @Test
    public void searchItemsFollowTheConfig() throws Exception {
        // With the version check on, searchableVersion 20 makes the search item visible.
        Activity a = launch("\"isSearchableVersionCheck\":true,\"searchableVersion\":20", "");
        assertTrue(a instanceof HomeScreenActivity);
        assertTrue(menu(a).findItem(R.id.search).isVisible());
        // The local config is lowered to 19 and the store emptied, so the reopened screen can only
        // get the lowered value from ConfigRepository.
        new ConfigRepository(a).setAdsModel("{\"isSearchableVersionCheck\":true,\"searchableVersion\":19}");
        Files.write(store.toPath(), "{}".getBytes());
        a = open(new Intent(a, HomeScreenActivity.class));
        // At 19 the toolbar search and downloads items, the drawer downloads item and the search
        // box are all hidden.
        assertFalse(menu(a).findItem(R.id.search).isVisible() || menu(a).findItem(R.id.downloads).isVisible());
        assertFalse(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(R.id.downloads).isVisible());
        assertEquals(View.GONE, a.findViewById(R.id.search_container).getVisibility());
    }

    @Test
    public void drawerItemsOpenScreensShareAndPolicy() throws Exception {
        Activity a = launch("\"isSearchable\":true,\"policy\":\"http://127.0.0.1/policy\"", "");
        // Each id is fired in turn and the next started intent is compared with want at the same
        // index.
        int[] ids = {R.id.action_settings, R.id.nav_contact_us, R.id.downloads, R.id.action_share, R.id.nav_policy};
        String[] want = {"SettingsActivity", "SupportActivity", "DownloadActivity",
                "android.intent.action.SEND Let's download videos from social web at https://play.google.com/store/apps/details?id=" + a.getPackageName(),
                "android.intent.action.VIEW http://127.0.0.1/policy"};
        for (int i = 0; i < ids.length; i++) {
            nav(a, ids[i]);
            assertEquals(want[i], next(a));
        }
    }

    @Test
    public void ratingThenEmailStoresFeedback() throws Exception {
        Activity a = launch("", "");
        nav(a, R.id.nav_rate);
        // After nav_rate, the latest dialog is the rating dialog.
        i_2 rating = (i_2) ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rating_stars)).setRating(3f);
        ((EditText) rating.findViewById(R.id.rating_feedback)).setText("More formats");
        // Submitting the rating opens the email dialog.
        rating.findViewById(R.id.rating_submit).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        EditText email = mail.findViewById(R.id.edt);
        mail.findViewById(R.id.save).performClick();
        // Empty, then malformed, then valid email, each judged by the error set on the field.
        assertEquals("Please fill out this field", email.getError().toString());
        email.setText("nobody");
        mail.findViewById(R.id.save).performClick();
        assertEquals("Invalid email address", email.getError().toString());
        email.setText("a@b.co");
        mail.findViewById(R.id.save).performClick();
        idle();
        // Feedback is stored under a generated key inside "feedback", so the first entry is read.
        JsonObject feedback = JsonParser.parseString(new String(Files.readAllBytes(store.toPath())))
                .getAsJsonObject().getAsJsonObject("feedback").entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals(3f, feedback.get("rating").getAsFloat(), 0f);
        assertEquals("More formats a@b.co", feedback.get("text").getAsString() + " " + feedback.get("email").getAsString());
        assertNotNull(feedback.get("date"));
    }

    @Test
    public void copiedPostLinkNotifiesUnlessInHistory() throws Exception {
        Activity a = launch("\"isSearchable\":true", "");
        // Inserted straight into DownloadMedia so that the OLD post counts as already downloaded.
        DatabaseHolder.getInstance(a).database.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO DownloadMedia (url, isImage) VALUES (?, 0)", new Object[]{"https://www.instagram.com/p/OLD/"});
        ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
        NotificationManager notifications = a.getSystemService(NotificationManager.class);
        // Each pass checks that nothing has been notified before setting the clip; OLD with a
        // query still matches the history row, so only NEW notifies.
        for (String post : new String[]{"OLD/?igshid=1", "NEW/"}) {
            assertEquals(0, shadowOf(notifications).size());
            clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/" + post));
            idle();
        }
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsLeaves() throws Exception {
        Activity a = launch("", "");
        // The first press arms exit, the 1.6 s wait lets it lapse, the second press re-arms and
        // the third, right after, finishes.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchBoxTapOpensTheSearchScreenOnce() throws Exception {
        Activity a = launch("\"isSearchable\":true", "");
        // DOWN then UP make a single tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            a.findViewById(R.id.search_edt).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
        assertEquals("FindActivity", next(a));
        // The tap started only one activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void clearedClipboardAndDestroyedScreensRaiseNothing() throws Exception {
        // Config that would raise the update dialog if a screen got far enough.
        Files.write(store.toPath(), "{\"ads\":{\"cfg\":{\"version\":20,\"updateMsg\":\"\"}}}".getBytes());
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        for (Class<? extends Activity> c : Arrays.asList(HomeScreenActivity.class, DashboardActivity.class)) {
            // Only created, then destroyed after the clipboard changes, so the clipboard listeners
            // fire around screens that are going away.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(c).create();
            clipboard.clearPrimaryClip();
            screen.destroy();
        }
        idle();
        // Destroyed screens must not show the update dialog.
        assertNull(dialog("Update Available"));
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/NEW/"));
        idle();
        // A post link copied after both screens are destroyed raises no notification.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).size());
    }
}
