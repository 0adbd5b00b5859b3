/*
 * Tracks every activity from creation to destruction through the application's lifecycle
 * callbacks, so exit can finish all of them at once. The list belongs to the single installed
 * instance.
 */
package com.alnolor.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Leaves the app: exit() finishes every open activity of the app, so no earlier screen comes back.
 * The process is not ended. The application installs it to learn which activities are open.
 */
public final class ExitHelper implements Application.ActivityLifecycleCallbacks {
    private static ExitHelper installed;
    private final List<Activity> open = new ArrayList<>();

    public static void install(Application application) {
        // Must run before activities are created, since only activities created after registration
        // are tracked; exit does nothing until then.
        installed = new ExitHelper();
        application.registerActivityLifecycleCallbacks(installed);
    }

    public static void exit() {
        if (installed != null) {
            // Iterates over a copy so the tracked list may change while activities are being
            // finished.
            for (Activity activity : new ArrayList<>(installed.open)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        open.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        open.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
