/*
 * Sets up a settings screen with three parts: a notification switch stored in ConfigRepository, a
 * fixed version label, and a row that opens the privacy policy URL from the stored config. Back
 * presses and the toolbar's up arrow both go to ExitHelper.exit() instead of the default
 * navigation.
 */
package com.alnolor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.prodownloader.videodownloader.R;

import androidx.appcompat.app.AppCompatActivity;

import app.config.ConfigRepository;

public class SettingsActivity extends AppCompatActivity {

    public Switch aSwitch;
    public TextView versionText;
    public LinearLayout policyPrivacyLayout;
    public ConfigRepository preferences;

    @Override
    public void onBackPressed() {
        ExitHelper.exit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        preferences = new ConfigRepository(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Settings");
        setSupportActionBar(toolbar);
        // Called again after setSupportActionBar, because the check above ran against whatever
        // action bar existed before the toolbar was installed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        aSwitch = findViewById(R.id.switch_button_notification);
        versionText = findViewById(R.id.text_view_version);
        policyPrivacyLayout = findViewById(R.id.linearLayout_policy_privacy);

        versionText.setText("1.1.9");

        // A missing key reads as true, so notifications show as on until the user turns them off.
        if (preferences.preferences.getBoolean(preferences.notificationKey, true)) {
            aSwitch.setChecked(true);
        } else {
            aSwitch.setChecked(false);
        }

        // Each toggle is written straight to the repository; b is the new checked state.
        aSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                preferences.setNotificationEnabled(true);
            } else {
                preferences.setNotificationEnabled(false);
            }
        });

        policyPrivacyLayout.setOnClickListener(view -> {
            try {
                String url = preferences.getConfig().policy;
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browse);
            } catch (Exception e) {
                Toast.makeText(SettingsActivity.this, "No app found to open the URL", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ExitHelper.exit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
