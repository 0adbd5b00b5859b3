/*
 * Shows a single card that, when tapped, asks the system for read and write access to external
 * storage, and handles the answer in onRequestPermissionsResult. REQ_STORAGE_PERMISSION matches
 * each request to its result. When both permissions come back granted, the screen finishes and
 * passes back navigation to ExitHelper. When the first permission is refused with no rationale
 * left to show, a dialog that cannot be cancelled sends the user to the app's page in system
 * settings.
 */
package com.alnolor.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.prodownloader.videodownloader.R;

import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;

public class PermissionActivity extends AppCompatActivity {

    public CardView cardViewAllowPermission;
    /**
     * Request code passed to requestPermissions and checked in the result switch; results with any
     * other code are ignored.
     */
    private static final int REQ_STORAGE_PERMISSION = 786;

    @Override
    public void onBackPressed() {
        ExitHelper.exit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        cardViewAllowPermission = findViewById(R.id.card_view_allow_permission);
        cardViewAllowPermission.setOnClickListener(this::requestStoragePermission);
    }

    public void requestStoragePermission(View view) {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQ_STORAGE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQ_STORAGE_PERMISSION:
                // Index 0 is READ_EXTERNAL_STORAGE and index 1 is WRITE_EXTERNAL_STORAGE, matching
                // the order of the array built in requestStoragePermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    finish();
                    onBackPressed();
                } else if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialog);
                    alertDialogBuilder.setTitle("Change Permissions in Settings");
                    alertDialogBuilder.setMessage("\nClick SETTINGS to Manually Set\n" + "Permissions to use " + getString(R.string.app_name));
                    // The dialog cannot be cancelled, so it closes only through the SETTINGS
                    // button.
                    alertDialogBuilder.setCancelable(false);
                    DialogInterface.OnClickListener settingsListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Opens this package's details page in system settings, built from the
                            // "package" scheme and getPackageName().
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 1000);
                        }
                    };

                    alertDialogBuilder.setPositiveButton("SETTINGS", settingsListener);
                    AlertDialog alert = alertDialogBuilder.create();
                    alert.show();
                }
        }
    }
}
