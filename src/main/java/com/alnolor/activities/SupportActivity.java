/*
 * Collects a name, an email and a message and stores them as a SupportModel document in the
 * Firestore "support" collection. The send button checks, in order, that all three fields are
 * non-empty, that the email passes AppUtils.isValidEmail, and that a network is available. It
 * shows a different toast for whichever check fails first, and only when all pass is sendFeedback
 * called. A progress dialog covers the write and is cancelled by either the success or the failure
 * callback. Back and up navigation go to ExitHelper.exit().
 */
package com.alnolor.activities;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alnolor.models.SupportModel;
import com.prodownloader.videodownloader.R;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import app.callbacks.BaseActivity;
import app.nativeads.AppUtils;

import java.util.Objects;

public class SupportActivity extends BaseActivity {
    public EditText nameField;
    public EditText emailField;
    public EditText messageField;
    public FirebaseFirestore database;

    @Override
    public void onBackPressed() {
        ExitHelper.exit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        // Portrait is locked only on API 27 (O_MR1) and later; older devices keep their default
        // orientation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_support);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.talk_to_us));
        setSupportActionBar(toolbar);
        // requireNonNull throws at once if no action bar is available after the toolbar is
        // installed.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        nameField = findViewById(R.id.name);
        emailField = findViewById(R.id.email);
        messageField = findViewById(R.id.message);
        Button sendButton = findViewById(R.id.support_button);
        database = FirebaseFirestore.getInstance();
        sendButton.setOnClickListener(view -> {
            if (!nameField.getText().toString().isEmpty() && !emailField.getText().toString().isEmpty()
                    && !messageField.getText().toString().isEmpty()) {
                if (AppUtils.isValidEmail(emailField.getText().toString())) {
                    if (AppUtils.isNetworkAvailable(SupportActivity.this)) {
                        // Exceptions thrown while building or submitting the request are printed
                        // and swallowed, so the screen stays open with the fields intact.
                        try {
                            sendFeedback();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(SupportActivity.this, getString(R.string.general_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SupportActivity.this, "Please enter valid email address..", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SupportActivity.this, "Please fill out all the fields.", Toast.LENGTH_SHORT).show();
            }
        });

        // onCreate already runs on the UI thread, so runOnUiThread runs loadBannerAd immediately.
        runOnUiThread(this::loadBannerAd);

    }

    /**
     * The date comes from AppUtils.getCurrentDate() at send time. The other three values are read
     * from the fields again, so whatever text is in them now is what gets stored.
     */
    public final void sendFeedback() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
        SupportModel model = new SupportModel();
        model.setDate(AppUtils.getCurrentDate());
        model.setName(nameField.getText().toString());
        model.setEmail(emailField.getText().toString());
        model.setMessage(messageField.getText().toString());
        Task<DocumentReference> task = database.collection("support").add(model);
        OnSuccessListener<DocumentReference> successListener = docRef -> {
            progressDialog.cancel();
            Toast.makeText(SupportActivity.this, "Thanks for your feedback.\nWe'll contact you as soon as possible.", Toast.LENGTH_LONG).show();
            // onBackPressed runs 200 ms after a successful write and goes to ExitHelper.exit(),
            // the same as the hardware back key.
            new Handler().postDelayed(this::onBackPressed, 200);
        };
        Task<DocumentReference> taskImpl = task;
        taskImpl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
        // On failure only the dialog is dismissed; the fields keep their text so the user can send
        // again.
        OnFailureListener failureListener = error -> {
            Toast.makeText(SupportActivity.this, "Error Please try again later.", Toast.LENGTH_SHORT).show();
            progressDialog.cancel();
        };
        taskImpl.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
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
