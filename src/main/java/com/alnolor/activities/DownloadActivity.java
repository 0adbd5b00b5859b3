package com.alnolor.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.prodownloader.videodownloader.R;

import e.l.a.k_2;
import e.l.a.s;

import app.callbacks.BaseActivity;
import app.download.ui.DownloadListFragment;

/**
 * Hosts the download list fragment inside R.id.frame under a toolbar with an up arrow.
 */
public class DownloadActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_download);
        TextView textView = findViewById(R.id.title);

        Toolbar toolbar = findViewById(R.id.toolbar);
        E(toolbar);
        y().m(true);
        setTitle("Downloads");

        DownloadListFragment listFragment = new DownloadListFragment();
        k_2 fragmentManager = (k_2) t();
        s transaction = new e.l.a.a(fragmentManager);
        transaction.e(R.id.frame, listFragment, null, 2);
        // Commits the transaction that places the list fragment.
        transaction.c();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen instead of navigating to a parent.
            case android.R.id.home:
                finish();
                break;

        }

        // Every item is reported as handled, including ones not matched above.
        return true;
    }
}
