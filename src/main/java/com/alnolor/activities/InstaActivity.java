/*
 * Builds a two-tab pager at creation, a DownloadFragment and a HistoryFragment, each with a
 * string-resource title, and links it to the tab strip.
 */
package com.alnolor.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prodownloader.videodownloader.R;

import app.adapters.TabsPagerAdapter;
import app.history.DownloadFragment;
import app.history.HistoryFragment;
import app.pager.PagerInsetsListener;

/**
 * The Instagram screen: the download tab and the history tab.
 */
public class InstaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta);
        // Read as DownloadFragment reads it: a link already on the clipboard is fetched either way.
        getIntent().getBooleanExtra("autodownload", false);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The pager adapter uses the support fragment manager, so the fragments live with this
        // activity.
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        // Fragments and titles are added in matching order, download first, then history; keep
        // both lists in step when adding a tab.
        adapter.fragments.add(new DownloadFragment());
        adapter.titles.add(getString(R.string.insta_tab_download));
        adapter.fragments.add(new HistoryFragment());
        adapter.titles.add(getString(R.string.insta_tab_history));
        viewPager.setAdapter(adapter);
        // Window insets reaching the pager go to PagerInsetsListener.
        ViewCompat.setOnApplyWindowInsetsListener(viewPager, new PagerInsetsListener(viewPager));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
