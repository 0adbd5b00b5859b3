/*
 * Drives the settings, dashboard drawer, support form and storage-permission screens under
 * Robolectric, and makes a parcel round trip with ResultReceiver. Before a support form is filled,
 * the tests point the firestore.file property at a fresh temporary file, then read that file back
 * to see what was stored; dropStore clears the property after each test. Every screen comes from
 * open, which runs setup so the layout exists before any view is touched, and fill and fromDrawer
 * build on it.
 */
package com.alnolor.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prodownloader.videodownloader.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.config.ConfigRepository;
import app.result.ResultReceiver;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @After
    public void dropStore() {
        System.clearProperty("firestore.file");
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void settingsShowsVersionAndKeepsTheNotificationChoice() {
        // The controller is kept so the first screen can go through pause, stop and destroy before
        // a second instance reads the switch back. This proves the choice is saved outside the
        // activity.
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals("1.1.9", ((TextView) first.get().findViewById(R.id.text_view_version)).getText().toString());
        Switch notifications = first.get().findViewById(R.id.switch_button_notification);
        // Notifications start switched on, and one click turns them off.
        assertTrue(notifications.isChecked());
        notifications.performClick();
        first.pause().stop().destroy();
        assertFalse(((Switch) open(SettingsActivity.class).findViewById(R.id.switch_button_notification)).isChecked());
    }

    @Test
    public void policyRowOpensTheStoredLinkOrSaysNoApp() {
        SettingsActivity settings = open(SettingsActivity.class);
        // The policy link is saved after the screen has opened, so the row must read the config
        // when it is clicked.
        new ConfigRepository(settings).setAdsModel("{\"policy\":\"https://example.org/policy\"}");
        settings.findViewById(R.id.linearLayout_policy_privacy).performClick();
        Intent browse = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.org/policy", browse.getAction() + " " + browse.getDataString());
        // From here on, Robolectric fails a start that no installed activity can handle, so the
        // second click cannot open the link and the screen reports it with the toast.
        shadowOf(settings.getApplication()).checkActivities(true);
        settings.findViewById(R.id.linearLayout_policy_privacy).performClick();
        assertEquals("No app found to open the URL", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the dashboard's drawer item and opens the screen it starts. */
    private static <T extends Activity> T fromDrawer(DashboardActivity home, int item, Class<T> type) {
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(item));
        return Robolectric.buildActivity(type, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void backAndUpLeaveTheApp() {
        DashboardActivity home = open(DashboardActivity.class);
        SettingsActivity settings = fromDrawer(home, R.id.action_settings, SettingsActivity.class);
        // Leaving settings with back finishes the dashboard too, so no screen of the app stays
        // open.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertTrue(home.isFinishing());
        // A fresh dashboard is needed, since the first one has finished.
        home = open(DashboardActivity.class);
        SupportActivity support = fromDrawer(home, R.id.nav_contact_us, SupportActivity.class);
        shadowOf(support).clickMenuItem(android.R.id.home);
        assertTrue(support.isFinishing());
        assertTrue(home.isFinishing());
    }

    private static File newStore() throws Exception {
        // Only the folder is created and store.json is left absent, so its existence afterwards
        // shows that something was written.
        File store = new File(Files.createTempDirectory("store").toFile(), "store.json");
        System.setProperty("firestore.file", store.getPath());
        return store;
    }

    private static SupportActivity fill(String name, String email, String message) {
        SupportActivity support = open(SupportActivity.class);
        ((EditText) support.findViewById(R.id.name)).setText(name);
        ((EditText) support.findViewById(R.id.email)).setText(email);
        ((EditText) support.findViewById(R.id.message)).setText(message);
        support.findViewById(R.id.support_button).performClick();
        // Runs the work the submit posted to the main looper, so its toast and its store result
        // are in place when fill returns.
        shadowOf(Looper.getMainLooper()).idle();
        return support;
    }

    @Test
    public void invalidSupportFormsStoreNothing() throws Exception {
        File store = newStore();
        // An empty email fails the all-fields check, while ann@ passes that check and fails the
        // email check.
        fill("Ann", "", "Hi");
        assertEquals("Please fill out all the fields.", ShadowToast.getTextOfLatestToast());
        fill("Ann", "ann@", "Hi");
        assertEquals("Please enter valid email address..", ShadowToast.getTextOfLatestToast());
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, an otherwise valid form fails with the general error, the screen
        // stays open and nothing is written to the file.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SupportActivity offline = fill("Ann", "ann@example.org", "Hi");
        assertEquals(app.getString(R.string.general_error), ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
        assertFalse(store.exists());
    }

    @Test
    public void validSupportFormIsStoredAndLeaves() throws Exception {
        File store = newStore();
        SupportActivity support = fill("Ann", "ann@example.org", "Hello there");
        assertEquals("Thanks for your feedback.\nWe'll contact you as soon as possible.", ShadowToast.getTextOfLatestToast());
        // The screen finishes after a short delay, within 200 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(support.isFinishing());
        // The store file maps collection names to documents keyed by generated ids, and exactly
        // one document must sit under support.
        JsonObject docs = new Gson().fromJson(new String(Files.readAllBytes(store.toPath()), "UTF-8"), JsonObject.class).getAsJsonObject("support");
        assertEquals(1, docs.size());
        JsonObject doc = docs.entrySet().iterator().next().getValue().getAsJsonObject();
        // The date field is taken out and must be 19 characters of digits, dashes, colons and
        // spaces, shaped like year-month-day hour:minute:second. The rest is compared as JSON
        // text, so the order of the fields counts too.
        assertTrue(doc.remove("date").getAsString().matches("[-: \\d]{19}"));
        assertEquals("{\"name\":\"Ann\",\"email\":\"ann@example.org\",\"message\":\"Hello there\"}", doc.toString());
    }

    @Test
    public void failedStoreShowsErrorAndKeepsTheForm() throws Exception {
        // Pointing the property at a folder instead of a file makes the store's write fail. The
        // screen reports the failure and keeps the form filled.
        System.setProperty("firestore.file", Files.createTempDirectory("store").toString());
        SupportActivity support = fill("Ann", "ann@example.org", "Hello there");
        assertEquals("Error Please try again later.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(support.isFinishing());
        assertEquals("Hello there", ((EditText) support.findViewById(R.id.message)).getText().toString());
    }

    /**
     * Read comes before write, and assertArrayEquals below checks this order as well as the names.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void allowAsksForStorageAndGrantingLeaves() {
        PermissionActivity gate = open(PermissionActivity.class);
        gate.findViewById(R.id.card_view_allow_permission).performClick();
        assertArrayEquals(STORAGE, shadowOf(gate).getLastRequestedPermission().requestedPermissions);
        // The result is sent back with the request code the screen itself used, read from the
        // shadow.
        gate.onRequestPermissionsResult(shadowOf(gate).getLastRequestedPermission().requestCode, STORAGE, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(gate.isFinishing());
    }

    @Test
    public void permanentDenialOffersTheAppSettings() {
        PermissionActivity gate = open(PermissionActivity.class);
        gate.findViewById(R.id.card_view_allow_permission).performClick();
        // Clears the queue, so the only activity started afterwards is the one the dialog opens.
        shadowOf(gate).clearNextStartedActivities();
        gate.onRequestPermissionsResult(shadowOf(gate).getLastRequestedPermission().requestCode, STORAGE, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertFalse(gate.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the system details page for this app, with a package URI that
        // names it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(gate).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + gate.getPackageName(), settings.getDataString());
    }

    @Test
    public void resultReceiverReadFromAParcelDeliversToTheOriginal() throws Exception {
        Bundle got = new Bundle();
        ResultReceiver original = new ResultReceiver(Parcel.obtain()) {
            @Override
            public void deliverResult(int resultCode, Bundle resultData) {
                got.putInt("code", resultCode);
                got.putAll(resultData);
            }
        };
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at the end, so it is rewound before the copy is
        // read back.
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        Bundle data = new Bundle();
        data.putString("k", "v");
        // No looper is run, so sending through the copy must reach the original's deliverResult at
        // once, on this thread.
        copy.remote.send(7, data);
        assertEquals(7, got.getInt("code"));
        assertEquals("v", got.getString("k"));
    }
}
