/*
 * Deletes the media item currently shown in ImageViewerActivity when the dialog button is clicked;
 * which button was pressed is not checked. With more than one node, the current node is dropped
 * from the list, the shortened list is saved into media as JSON, the pager gets a rebuilt adapter,
 * the file is deleted and DeleteFromDatabaseTask runs. With one node left, the file is deleted,
 * the whole media entry goes through DeleteMediaTask and the viewer closes. Both branches send a
 * local com.refresh broadcast so that listeners can reload.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import com.alnolor.activities.ImageViewerActivity;
import com.alnolor.models.Node;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import app.adapters.ImagePagerAdapter;

import java.io.File;

public class DeleteClickListener implements DialogInterface.OnClickListener {
    public final ImageViewerActivity activity;

    public DeleteClickListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For example, with 3 nodes showing item 1, node 1 is removed and the pager reopens on a
        // 2-item adapter.
        if (activity.nodes.size() > 1) {
            int position = activity.pager.getCurrentItem();
            Node nn = activity.nodes.get(position);
            // Removal comes before the JSON save and the new adapter, so both see the shortened
            // list.
            activity.nodes.remove(position);
            Gson gson = new Gson();
            activity.media.setNodeList(gson.toJson(activity.nodes));
            activity.pagerAdapter = new ImagePagerAdapter(activity, activity.nodes);
            activity.pager.setAdapter(activity.pagerAdapter);
            File f;
            // Video nodes delete the file at vidLocalPath; all others delete the file at
            // imgLocalPath.
            if (nn.is_video) {
                f = new File(nn.vidLocalPath);
                activity.deleteVideoFile(f);
            } else {
                f = new File(nn.imgLocalPath);

                activity.deleteImageFile(f);
            }
            activity.new DeleteFromDatabaseTask()
                    .execute(activity.media);

            //remove history

            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.refresh"));


        } else {
            // For the last item, nodes is left unchanged because the media entry is removed as a
            // whole and the activity finishes.
            int position = activity.pager.getCurrentItem();
            Node nn = activity.nodes.get(position);

            File f;
            if (nn.is_video) {
                f = new File(nn.vidLocalPath);

                activity.deleteVideoFile(f);
            } else {
                f = new File(nn.imgLocalPath);

                activity.deleteImageFile(f);
            }
            activity.new DeleteMediaTask()
                    .execute(activity.media);

            //remove history
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.refresh"));

            activity.finish();

        }
    }
}
