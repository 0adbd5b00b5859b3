/*
 * Shows the pictures of one downloaded item, read from the launching intent under the key data, in
 * a swipeable pager. A single-image item becomes one Node built from its own image fields, while
 * an item with a stored node list is expanded into one Node per entry. The options menu shares the
 * current page's file, copies the item's description, tags or URL, or opens a delete confirmation
 * answered by DeleteClickListener. Removal helpers are defined here as well: two MediaStore
 * lookups that delete a file's row by path, and two AsyncTasks that delete or update the item's
 * database row.
 */
package com.alnolor.activities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.alnolor.models.DownloadMedia;
import com.alnolor.models.Node;
import com.prodownloader.videodownloader.R;

import app.adapters.ImagePagerAdapter;
import app.callbacks.BaseActivity;
import app.callbacks.DeleteClickListener;
import app.database.DatabaseHolder;
import app.database.MediaDao;
import app.nativeads.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ImageViewerActivity extends BaseActivity {
    /**
     * Set from the intent in onCreate; every later menu action reads it.
     */
    public DownloadMedia media;
    /**
     * One entry per pager page; share reads the entry at the pager's current position.
     */
    public List<Node> nodes = new ArrayList<>();
    public ImagePagerAdapter pagerAdapter;
    public ViewPager pager;

    /**
     * The toolbar's up arrow acts like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Finds the image's MediaStore row by matching its absolute path against the DATA column, then
     * deletes that row through the content URI with its id; when no row matches, nothing is
     * deleted.
     */
    public void deleteImageFile(File mediaStorageDir) {
        String[] projection = {MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{mediaStorageDir.getAbsolutePath()};

        ContentResolver contentResolver = getContentResolver();
        Cursor c = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        try {
            if (c.moveToFirst()) {
                // We found the ID. Deleting the item via the content provider will also remove the file
                long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                contentResolver.delete(deleteUri, null, null);
            }
        } finally {
            // The cursor is closed even when reading or deleting throws.
            c.close();
        }
    }

    /**
     * Same lookup and delete as deleteImageFile, run against the video table.
     */
    public void deleteVideoFile(File mediaStorageDir) {
        String[] projection = {MediaStore.Video.Media._ID};
        String selection = MediaStore.Video.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{mediaStorageDir.getAbsolutePath()};
        ContentResolver contentResolver = getContentResolver();
        Cursor c = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        try {
            if (c.moveToFirst()) {
                // We found the ID. Deleting the item via the content provider will also remove the file
                long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                contentResolver.delete(deleteUri, null, null);
            }
        } finally {
            c.close();
        }
    }

    /**
     * Delete is handled by a DeleteClickListener built with this activity; Cancel only dismisses
     * the dialog.
     */
    public final void showDeleteConfirmation() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Warning");
        dialog.setMessage("Do you really want to delete?");
        final DeleteClickListener listener = new DeleteClickListener(this);
        dialog.setPositiveButton("Delete", listener);
        dialog.setNegativeButton("Cancel", (dialog1, which) -> dialog1.cancel());
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate and setContentView, so the window is
        // laid out without the status bar from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i_activity_image_viewer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");

        // requireNonNull fails fast if there is no action bar; setSupportActionBar just above
        // supplies one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        try {
            // A missing extra finishes the activity at once and returns, so nothing below runs.
            media = getIntent().getParcelableExtra("data");
            if (media == null) {
                Toast.makeText(this, "Error Please try again...", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } catch (NullPointerException e) {
            Toast.makeText(this, "Error Please try again.", Toast.LENGTH_SHORT).show();
        }

        // A node list that is null or the text null marks a single-image item; its one Node takes
        // the local path and display URL from the item and is flagged as not a video, so sharing
        // uses the image path.
        if (media.getNodeList() == null || media.getNodeList().equalsIgnoreCase("null")) {
            Node node = new Node();
            node.is_video = false;
            node.imgLocalPath = media.getImgLocalPath();
            node.video_url = "";
            node.display_url = media.getImgUrl();
            node.accessibility_caption = "";
            nodes.add(node);
        } else {
            // Otherwise the item parses its stored string into the node list, which replaces the
            // empty list the field started with.
            nodes = media.getNodeArrayList(media.getNodeList());
        }

        pager = findViewById(R.id.pager);
        // The adapter gets the same list the share action indexes, so page positions and node
        // indices match.
        pagerAdapter = new ImagePagerAdapter(this, nodes);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_extras, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.share:
                // The current pager page picks the node; video nodes share vidLocalPath, all
                // others imgLocalPath.
                id = pager.getCurrentItem();
                Node node = nodes.get(id);
                if (!node.is_video) {
                    AppUtils.shareImage(ImageViewerActivity.this, node.imgLocalPath, false);
                } else {
                    AppUtils.shareVideo(ImageViewerActivity.this, node.vidLocalPath, false);
                }
                break;
            case R.id.copyAll:
                AppUtils.copyText(media.getDesc(), ImageViewerActivity.this);
                break;
            case R.id.copyTags:
                AppUtils.copyText(media.getTags(), ImageViewerActivity.this);
                break;
            case R.id.copyUrl:
                AppUtils.copyText(media.getUrl(), ImageViewerActivity.this);
                break;
            case R.id.delete:
                showDeleteConfirmation();
                break;
        }

        // true is returned for every item, handled or not.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Deletes the given item's row from the local media table off the main thread, then shows a
     * Toast back on the main thread.
     */
    public class DeleteMediaTask extends AsyncTask<DownloadMedia, Void, Void> {
        @Override
        public Void doInBackground(DownloadMedia... downloadMedia) {
            DatabaseHolder.getInstance(ImageViewerActivity.this)
                    .database.dao().delete(downloadMedia[0]);
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            Toast.makeText(ImageViewerActivity.this, "Deleted", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the given item back to the local media table off the main thread, as a single
     * transaction.
     */
    public class DeleteFromDatabaseTask extends AsyncTask<DownloadMedia, Void, Void> {
        @Override
        public Void doInBackground(DownloadMedia... downloadMedia) {
            MediaDao dao = (MediaDao) DatabaseHolder.getInstance(ImageViewerActivity.this)
                    .database
                    .dao();
            DownloadMedia item = downloadMedia[0];
            // update the row inside a transaction
            dao.__db.beginTransaction();
            try {
                dao.__updateAdapterOfDownloadMedia.handle(item);
                // Success is marked only after handle returns, so an exception from it skips the
                // mark and endTransaction in finally rolls the update back.
                dao.__db.setTransactionSuccessful();
            } finally {
                dao.__db.endTransaction();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
        }
    }
}
