/*
 * Drives a multi-file download for the fragment's list of nodes. Its hooks show a start toast, put
 * the task's b0() value on the progress bar and in an "x% (n/total)" label, and toast the error's
 * message. The override of v advances the fragment's nodeIndex and stores the task's file path on
 * the node at that position, so files must finish in node order. When nodeIndex reaches
 * totalNodes, it shows an ad, scans every node's file, writes the nodes as JSON into the media
 * record and saves it through SaveMediaTask.
 */
package app.history;

import android.util.Log;
import android.widget.Toast;

import com.alnolor.models.DownloadMedia;
import com.alnolor.models.Node;

import f.l.a.a;
import f.l.a.j_2;
import f.l.b.c;

import java.io.File;
import java.util.List;

public class GalleryDownloadListener implements j_2 {
    public final DownloadFragment fragment;
    public final DownloadMedia media;

    public GalleryDownloadListener(DownloadFragment fragment, DownloadMedia media) {
        this.fragment = fragment;
        this.media = media;
    }

    @Override
    public void a(a baseDownloadTask, List<? extends c> list, int i) {
        Toast.makeText(fragment.hostActivity, "Download Started", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void b(a baseDownloadTask, long soFar, long total) {
        fragment.downloadProgress.setProgress(baseDownloadTask.b0());
        // The shown counter is nodeIndex + 1 while that stays within the list, else 1: with three
        // nodes, nodeIndex 0 shows 1/3, nodeIndex 2 shows 3/3, and nodeIndex 3 wraps to 1/3.
        int count = (fragment.nodeIndex + 1 <= fragment.nodes.size()) ? fragment.nodeIndex + 1 : 1;
        fragment.progressText.setText(baseDownloadTask.b0() + "% (" + count + "/" + fragment.nodes.size() + ")");
    }

    @Override
    public void d(a baseDownloadTask, c item, int i) { }

    @Override
    public void c(a baseDownloadTask, f.l.a.c errorInfo, Throwable throwable) {
        Toast.makeText(fragment.hostActivity, errorInfo.c_3.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void m(a baseDownloadTask) { }

    @Override
    public void w(a baseDownloadTask, boolean flag) { }

    @Override
    public void s(a baseDownloadTask) { }

    @Override
    public void g(a baseDownloadTask) { }

    @Override
    public void j(a baseDownloadTask) { }

    @Override
    public void k(a baseDownloadTask) { }

    @Override
    public void o(a baseDownloadTask) { }

    @Override
    public void v(a baseDownloadTask) {

        // Skipping this once nodeIndex equals totalNodes keeps an extra call from moving past the
        // last node; with totalNodes 3 and nodeIndex 2, the index becomes 3, the path goes on
        // nodes[2] and the block below runs.
        if (fragment.nodeIndex != fragment.totalNodes) {
            // nodes are downloaded one by one; store the finished file's path on its node

            fragment.nodeIndex = fragment.nodeIndex + 1;

            // The index was already incremented, so minus one is the node this file belongs to.
            Node currentNode = fragment.nodes.get(fragment.nodeIndex - 1);
            if (currentNode.is_video) currentNode.vidLocalPath = baseDownloadTask.getFile();
            else currentNode.imgLocalPath = baseDownloadTask.getFile();

            fragment.nodes.set(fragment.nodeIndex - 1, currentNode);
        }

        if (fragment.nodeIndex == fragment.totalNodes) {
            DownloadFragment.showAd(fragment);
            Log.d("DownloadFragment", "onCompleted: download complete ");

            Toast.makeText(fragment.hostActivity, "Download Complete", Toast.LENGTH_SHORT).show();

            for (int i = 0; i < fragment.nodes.size(); i++) {
                // refresh the gallery with the downloaded files
                Log.d("DownloadFragment", "onCompleted: refresh gallery " + fragment.nodes.get(i).is_video);
                if (!fragment.nodes.get(i).is_video) {

                    DownloadFragment.scanFile(fragment, new File(fragment.nodes.get(i).imgLocalPath));
                } else {

                    DownloadFragment.scanFile(fragment, new File(fragment.nodes.get(i).vidLocalPath));
                }
            }

            //converting the node list into string which will be saved and used for later use;
            String serializedNodes = new com.google.gson.Gson().toJson(fragment.nodes);
            media.setNodeList(serializedNodes);
            fragment.currentMedia = media;
            fragment.new SaveMediaTask().execute(media);
            fragment.hasLocalMedia = true;

            //here the download is completed so now we can update the UI
            fragment.downloadProgress.setProgress(100);
            // The label changes only when the list size matches nodeIndex; otherwise it keeps the
            // last percentage text while the bar shows 100.
            if (fragment.nodes.size() == fragment.nodeIndex) {
                fragment.progressText.setText("Download Complete");
            }

            fragment.count = 0;
            fragment.hasLocalMedia = true;
        }

    }

}
