package com.alnolor.activities;

import android.content.Intent;
import android.os.Bundle;

import com.prodownloader.videodownloader.R;

import e.b.k.g_2;

import app.callbacks.AdsConfigListener;
import app.nativeads.AppUtils;
import app.preferences.ConfigRepository;

import f.g.a.c.k.c0;
import f.g.a.c.k.h_2;
import f.g.c.m.j_2;
import f.g.c.m.w;

/**
 * First screen. It initialises Unity Ads and starts the "ads" lookup, whose result goes to
 * AdsConfigListener with the shared repository.
 */
public class SplashScreenActivity extends g_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        AppUtils.initUnityAds(this);

        j_2 database = j_2.b();
        ConfigRepository preferences = new ConfigRepository(this);

        h_2<w> task = database.a("ads").d(1L).c();
        AdsConfigListener listener = new AdsConfigListener(this, preferences);
        c0<w> taskImpl = (c0) task;
        taskImpl.d(f.g.a.c.k.j_2.a, listener);
    }

    /**
     * Routing order. isSearchable goes to HomeScreenActivity. Otherwise, with the version check
     * on, a searchableVersion of exactly 19 goes to DashboardActivity and any other value to
     * HomeScreenActivity. With neither flag set it goes to DashboardActivity. Every path finishes
     * the splash so back cannot return to it.
     */
    public static void openNextScreen(SplashScreenActivity activity, ConfigRepository preferences) {
        if (preferences.getConfig().isSearchable) {
            activity.startActivity(new Intent(activity, HomeScreenActivity.class));
            activity.finish();
            return;
        }

        if (preferences.getConfig().isSearchableVersionCheck) {
            if (19 == preferences.getConfig().searchableVersion) {
                activity.startActivity(new Intent(activity, DashboardActivity.class));
                activity.finish();
            } else {
                activity.startActivity(new Intent(activity, HomeScreenActivity.class));
                activity.finish();
            }
            return;
        }
        activity.startActivity(new Intent(activity, DashboardActivity.class));
        activity.finish();
    }

}
