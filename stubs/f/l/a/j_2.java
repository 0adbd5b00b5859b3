// Stands in for the download client's FetchListener (not served). The stand-in calls m (added),
// w (queued), a (started), b (progress), v (completed) and c (error), on the main thread.
package f.l.a;

import java.util.List;

public interface j_2 {
    void a(a download, List<? extends f.l.b.c> blocks, int totalBlocks);

    void b(a download, long etaMillis, long bytesPerSecond);

    void c(a download, c error, Throwable throwable);

    void d(a download, f.l.b.c block, int totalBlocks);

    void m(a download);

    void w(a download, boolean waitingOnNetwork);

    void s(a download);

    void g(a download);

    void j(a download);

    void k(a download);

    void o(a download);

    void v(a download);
}
