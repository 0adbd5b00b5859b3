/*
 * Initializes Unity Ads, then fetches at most one document from the Firestore "ads" collection.
 * The result is handed, on the main thread, to an AdsConfigListener built with this activity and a
 * ConfigRepository. openNextScreen picks the next screen from the stored config and finishes the
 * splash.
 */
package com.alnolor.activities;

import android.content.Intent;
import android.os.Bundle;

import com.prodownloader.videodownloader.R;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AdsConfigListener;
import app.nativeads.AppUtils;
import app.config.ConfigRepository;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        AppUtils.initUnityAds(this);

        FirebaseFirestore database = FirebaseFirestore.getInstance();
        ConfigRepository preferences = new ConfigRepository(this);

        // limit(1L) keeps the query to a single document. Only success is listened for here, so a
        // failed fetch starts no navigation from this code.
        Task<QuerySnapshot> task = database.collection("ads").limit(1L).get();
        AdsConfigListener listener = new AdsConfigListener(this, preferences);
        Task<QuerySnapshot> taskImpl = task;
        taskImpl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    /**
     * isSearchable is checked first and opens HomeScreenActivity. Otherwise, with the version
     * check on, a searchableVersion of 19 opens DashboardActivity and any other value, say 20,
     * opens HomeScreenActivity. With both flags off, DashboardActivity opens. Every path finishes
     * the splash, so back does not return to it.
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
