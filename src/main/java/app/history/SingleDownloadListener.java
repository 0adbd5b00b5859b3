/*
 * Handles a one-file download for the fragment. Its hooks show a start toast, put the task's b0()
 * value on the progress bar and in a percentage label, and toast the error's message. The override
 * of v stores the finished file's path on the media as its image or video path, keeps the media as
 * the fragment's current media and saves it through SaveMediaTask, then shows an ad and scans the
 * file.
 */
package app.history;

import android.widget.Toast;

import com.alnolor.models.DownloadMedia;

import f.l.a.a;
import f.l.a.j_2;
import f.l.b.c;

import java.io.File;
import java.util.List;

public class SingleDownloadListener implements j_2 {

    public final DownloadFragment fragment;
    public final DownloadMedia media;

    public SingleDownloadListener(DownloadFragment fragment, DownloadMedia media) {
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
        fragment.progressText.setText(baseDownloadTask.b0() + "%");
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
    public void k(a baseDownloadTask)
    { }

    @Override
    public void o(a baseDownloadTask) { }

    @Override
    public void v(a baseDownloadTask) {

        Toast.makeText(fragment.hostActivity, "Download Complete", Toast.LENGTH_SHORT).show();

        // isImage picks which path field gets the file; the other field is left as it was.
        if(media.isImage()) {
            media.setImgLocalPath(baseDownloadTask.getFile());
        }
        else {
            media.setVidLocalPath(baseDownloadTask.getFile());
        }

        // currentMedia is assigned before the save so the fragment points at the same object that
        // SaveMediaTask receives.
        fragment.currentMedia = media;
        fragment.new SaveMediaTask().execute(media);
        fragment.hasLocalMedia = true;
        fragment.progressText.setText("Download Complete");
        DownloadFragment.showAd(fragment);
        DownloadFragment.scanFile(fragment,new File(baseDownloadTask.getFile()));

    }

}
