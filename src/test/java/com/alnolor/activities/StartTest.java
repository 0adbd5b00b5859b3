/*
 * Seeds the file-backed document store with JSON, launches the splash screen and checks which
 * screen it starts and what config it keeps. route tests the routing alone by handing
 * openNextScreen a config directly. The store is cached in FirebaseFirestore.instance, so tearDown
 * resets it along with the file property, and each test's store then reads that test's own file.
 */
package com.alnolor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.config.ConfigRepository;

/** The start: the splash reads the "ads" document, stores it and routes by openNextScreen's rules. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("firestore.file");
        FirebaseFirestore.instance = null;
    }

    private SplashScreenActivity launch(String store) throws Exception {
        File file = folder.newFile("store.json");
        Files.write(file.toPath(), store.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firestore.file", file.getPath());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Idling the main looper runs the callbacks the store's read posts, so the splash has
        // acted before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void splashStoresTheAdsDocumentAndOpensTheScreenItPicks() throws Exception {
        // The ads collection's single document sets isSearchable to true, which routes to
        // HomeScreenActivity, and count to 3, which must be kept in the stored config.
        SplashScreenActivity splash = launch("{\"ads\": {\"a\": {\"isSearchable\": true, \"count\": 3}}}");
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(3, new ConfigRepository(splash).getConfig().count);
    }

    @Test
    public void splashOpensTheDashboardWithoutAnAdsDocument() throws Exception {
        SplashScreenActivity splash = launch("{\"support\": {}}");
        assertEquals(DashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void routingFollowsSearchableAndTheVersionCheck() throws Exception {
        assertEquals(DashboardActivity.class, route("{}"));
        // isSearchable true routes home whatever the version; without it, the version check sends
        // searchableVersion 20 home but keeps 19 on the dashboard.
        assertEquals(HomeScreenActivity.class, route("{\"isSearchable\": true, \"isSearchableVersionCheck\": true, \"searchableVersion\": 19}"));
        assertEquals(DashboardActivity.class, route("{\"isSearchableVersionCheck\": true, \"searchableVersion\": 19}"));
        assertEquals(HomeScreenActivity.class, route("{\"isSearchableVersionCheck\": true, \"searchableVersion\": 20}"));
    }

    private Class<?> route(String config) throws Exception {
        // Built without setup, so onCreate never runs and the splash does no store read of its
        // own.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).get();
        ConfigRepository repository = new ConfigRepository(splash);
        repository.setAdsModel(config);
        SplashScreenActivity.openNextScreen(splash, repository);
        assertTrue(splash.isFinishing());
        return Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
