/*
 * Hosts the downloads list: onCreate sets up the toolbar with an up arrow and the title, then
 * places a new DownloadListFragment in the frame container. The up arrow finishes the activity.
 */
package com.alnolor.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.prodownloader.videodownloader.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callbacks.BaseActivity;
import app.download.ui.DownloadListFragment;

public class DownloadActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_download);
        TextView textView = findViewById(R.id.title);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Downloads");

        DownloadListFragment listFragment = new DownloadListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops whatever fragment the frame holds, including one restored after
        // recreation, and adds the new instance.
        transaction.replace(R.id.frame, listFragment, null);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }

        // Returns true for every item, so all menu selections are treated as consumed; only home
        // does anything.
        return true;
    }
}
