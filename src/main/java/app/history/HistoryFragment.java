/*
 * Shows the stored download history in a vertical list and handles each row's actions. The list
 * loads through LoadMediaTask when the view is created and again on every local broadcast of
 * REFRESH_ACTION. Row actions reach actionListener, which can delete, share or copy text. Delete
 * asks for confirmation first, then DeleteMediaTask removes the MediaStore entries and the
 * database row while the row leaves the adapter. The adapter field is the state they share, and it
 * exists only after onViewCreated.
 */
package app.history;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import com.alnolor.models.DownloadMedia;
import com.alnolor.models.Node;
import com.prodownloader.videodownloader.R;

import app.adapters.HistoryAdapter;
import app.database.DatabaseHolder;
import app.database.MediaDao;
import app.downloader.listeners.MediaActionListener;
import app.nativeads.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {

    /**
     * Stays null until onViewCreated; LoadMediaTask, DeleteConfirmListener and the action handlers
     * all read or change its medias list.
     */
    public HistoryAdapter adapter;
    /**
     * The refresh receiver listens for this action string; a local broadcast with it reloads the
     * list from the database.
     */
    public static String REFRESH_ACTION = "com.refresh";

    /**
     * Dispatches a row action by the view id passed as id; ids that are not listed do nothing.
     */
    public MediaActionListener actionListener=new MediaActionListener(){

        @Override
        public void onMediaAction(DownloadMedia obj, int id) {


            switch (id) {
                case R.id.delete:
                // Deletion waits for the positive button, whose DeleteConfirmListener starts the
                // background delete and drops the row; Cancel only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                builder.setTitle("Warning");
                builder.setMessage("Do you really want to delete?");
                builder.setPositiveButton("Delete", new DeleteConfirmListener(HistoryFragment.this,obj));
                builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
                builder.show();


                break;

                case R.id.share:
                    // A nodeList that is null, or the text "null" in any letter case, marks a
                    // single-file item; any other value is parsed into nodes, one per file.
                    boolean allplay = obj.getNodeList() == null || obj.getNodeList().equalsIgnoreCase("null");

                    if(allplay) {
                        if (obj.isImage()) {
                            AppUtils.shareImage(requireContext(),obj.getImgLocalPath(),false);

                        } else {
                            AppUtils.shareVideo(requireContext(),obj.getVidLocalPath(),false);

                        }
                    }else {
                        // Each node adds one file: its video path when is_video is set, else its
                        // image path, so three nodes yield three files in node order.
                        List<Node> nodes = obj.getNodeArrayList(obj.getNodeList());

                        ArrayList<File> mList = new ArrayList<>();
                        for(int i=0 ; i<nodes.size() ; i++){
                            if(nodes.get(i).is_video){
                                mList.add(new File(nodes.get(i).vidLocalPath));
                            }else{
                                mList.add(new File(nodes.get(i).imgLocalPath));
                            }

                        }

                        try {
                            ArrayList<Uri> uris=new ArrayList<>();
                            for (File s : mList) {

                                // The authority is the package name plus ".fileProvider" and must
                                // match the app's declared FileProvider; getUriForFile throws for
                                // files outside its configured paths, which ends in the catch
                                // below with no chooser shown.
                                Uri uri = FileProvider.getUriForFile(requireContext(),
                                        requireContext().getPackageName() + ".fileProvider", new File(s.getPath()));
                                uris.add(uri);
                            }
                            final Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            // A wildcard type lets images and videos go out in one send.
                            intent.setType("*/*");
                            // Without this grant the receiving app could not open the content
                            // URIs.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                            startActivity(intent);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    break;

                case R.id.copyUrl:
                    AppUtils.copyText(obj.getUrl(),requireContext());

                    break;

                case R.id.copyTags:
                    AppUtils.copyText(obj.getTags(), requireContext());

                    break;

                case R.id.copyAll:

                    // Despite the id, only the description text is copied.
                    AppUtils.copyText(obj.getDesc(), requireContext());
                    break;
            }

        }
    } ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.history_fragment, container, false);
    }

    public BroadcastReceiver refreshReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast starts a fresh load, which replaces the adapter contents when it
            // finishes.
            new LoadMediaTask().execute();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the refresh receiver for the refresh action with the local broadcast manager
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(requireContext());
        IntentFilter filter = new IntentFilter(REFRESH_ACTION);
        manager.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the fragment.
        super.onDestroy();
        // Unregisters the refresh receiver from the local broadcast manager
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(requireContext());
        manager.unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView rec = view.findViewById(R.id.rec);
        // List updates do not change the RecyclerView's own size, so it can skip relaying out
        // itself.
        rec.setHasFixedSize(true);
        rec.setNestedScrollingEnabled(false);
        requireContext();
        rec.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));


        // Passing actionListener routes the row buttons back to onMediaAction.
        adapter = new HistoryAdapter(requireContext(), actionListener);
        rec.setAdapter(adapter);

        // Initial load; later loads come from refresh broadcasts.
        new LoadMediaTask().execute();



    }

    /**
     * Queries on a worker thread, then hands the list to onPostExecute on the main thread, the
     * only place it touches the adapter.
     */
    public class LoadMediaTask extends AsyncTask<Void, Void, List<DownloadMedia>> {


        @Override
        public List<DownloadMedia> doInBackground(Void... voids) {

            // Reads all stored media, newest first, through the DAO's database
            MediaDao dao = (MediaDao) DatabaseHolder.getInstance(requireActivity()).database.mediaDao();
            // Zero bind arguments, since the SQL has no placeholders; the query object comes from
            // Room's pool and is released in the finally block.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM downloadmedia order by id desc", 0);
            // Runs straight on the DAO's database handle rather than through a DAO method, so the
            // columns are mapped by hand below.
            Cursor cursor = dao.__db.query(query);
            List<DownloadMedia> list;
            try {
                // Each column is looked up by name once; getColumnIndexOrThrow throws
                // IllegalArgumentException if a column is missing, which aborts the load.
                int nodeListIndex = cursor.getColumnIndexOrThrow("nodeList");
                int idIndex = cursor.getColumnIndexOrThrow("id");
                int urlIndex = cursor.getColumnIndexOrThrow("url");
                int imgUrlIndex = cursor.getColumnIndexOrThrow("imgUrl");
                int videoUrlIndex = cursor.getColumnIndexOrThrow("videoUrl");
                int vidLocalPathIndex = cursor.getColumnIndexOrThrow("vidLocalPath");
                int descIndex = cursor.getColumnIndexOrThrow("desc");
                int imgLocalPathIndex = cursor.getColumnIndexOrThrow("imgLocalPath");
                int tagsIndex = cursor.getColumnIndexOrThrow("tags");
                int isImageIndex = cursor.getColumnIndexOrThrow("isImage");
                // Presized to the row count.
                list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    DownloadMedia media = new DownloadMedia();
                    media.setNodeList(cursor.getString(nodeListIndex));
                    media.setId(cursor.getLong(idIndex));
                    media.setUrl(cursor.getString(urlIndex));
                    media.setImgUrl(cursor.getString(imgUrlIndex));
                    media.setVideoUrl(cursor.getString(videoUrlIndex));
                    media.setVidLocalPath(cursor.getString(vidLocalPathIndex));
                    media.setDesc(cursor.getString(descIndex));
                    media.setImgLocalPath(cursor.getString(imgLocalPathIndex));
                    media.setTags(cursor.getString(tagsIndex));
                    // isImage is stored as an integer: 1 becomes true and 0 false; any nonzero
                    // value counts as true.
                    media.setImage(cursor.getInt(isImageIndex) != 0);
                    list.add(media);
                }
            } finally {
                // Runs even if the mapping throws, closing the cursor and returning the query to
                // the pool.
                cursor.close();
                query.release();
            }
            return list;


        }

        @Override
        public void onPostExecute(List<DownloadMedia> downloadMi) {
            super.onPostExecute(downloadMi);
            // Replaces the list rather than appending, so repeated refreshes do not duplicate
            // rows.
            adapter.medias.clear();
            adapter.medias.addAll(downloadMi);
            adapter.notifyDataSetChanged();


        }
    }





    /**
     * Finds the MediaStore image row whose DATA path equals the file's absolute path and deletes
     * it through its _ID URI; with no match nothing is deleted, and only the first match is
     * removed.
     */
    public void deleteImageFromMediaStore(File file) {



        String[] projection = {MediaStore.Images.Media._ID};
        ContentResolver contentResolver = requireActivity().getContentResolver();
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = {file.getAbsolutePath()};
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        try {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                contentResolver.delete(deleteUri, null, null);
            }
        } finally {
            cursor.close();
        }
    }


    /**
     * Same lookup and delete as for images, against the video collection.
     */
    public void deleteVideoFromMediaStore(File file) {
        String[] projection = {MediaStore.Video.Media._ID};
        ContentResolver contentResolver = requireActivity().getContentResolver();
        String selection = MediaStore.Video.Media.DATA + " = ?";
        String[] selectionArgs = {file.getAbsolutePath()};
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        try {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                contentResolver.delete(deleteUri, null, null);
            }
        } finally {
            cursor.close();
        }
    }




    /**
     * Removes the media store entries for an item, then its database row. Nothing happens unless
     * isAdded() returns true.
     */
    public class DeleteMediaTask extends AsyncTask<DownloadMedia, Void, Void> {


        @Override
        public Void doInBackground(DownloadMedia... voids) {
            // Work runs only while attached, because requireActivity below throws otherwise.
            if(isAdded()){

                // Same single-versus-multi test as the share action: a single item deletes one
                // entry chosen by isImage, and a multi item deletes one entry per node by its
                // is_video flag.
                if(voids[0].getNodeList() == null || voids[0].getNodeList().equalsIgnoreCase("null")) {

                    if (voids[0].isImage()) {
                        deleteImageFromMediaStore(new File(voids[0].getImgLocalPath()));
                    } else {
                        deleteVideoFromMediaStore(new File(voids[0].getVidLocalPath()));
                    }
                }else{

                        List<Node> nodes = voids[0].getNodeArrayList(voids[0].getNodeList());

                        for(int i=0 ; i<nodes.size() ; i++){
                            if(nodes.get(i).is_video){
                                deleteVideoFromMediaStore(new File(nodes.get(i).vidLocalPath));
                            }else{
                                deleteImageFromMediaStore(new File(nodes.get(i).imgLocalPath));
                            }
                        }
                    }



                // The database row goes after the MediaStore entries, once for the whole item
                // however many nodes it has.
                DatabaseHolder.getInstance(requireActivity()).database.mediaDao().delete(voids[0]);


            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after doInBackground returns.
            Toast.makeText(requireContext(), "Deleted", Toast.LENGTH_SHORT).show();

        }
    }
}
