// Stands in for the download client's FetchConfiguration (not served). The stand-in uses the
// namespace, the number of parallel downloads and the progress interval; the rest is accepted.
package f.l.a;

import android.content.Context;

public class e_2 {
    public final Context appContext;
    public final String namespace;
    public final int concurrentLimit;
    public final long progressInterval;

    public e_2(Context appContext, String namespace, int concurrentLimit, long progressInterval,
               boolean loggingEnabled, f.l.b.e_2 downloader, m_2 networkType, f.l.b.q logger,
               boolean autoStart, boolean retryOnNetworkGain, f.l.b.j_2 fileServerDownloader,
               boolean hashCheck, boolean fileExistChecks, f.l.b.b storageResolver,
               Object notificationManager, Object databaseManager, Object handler, o prioritySort,
               Object internetCheckUrl, long activeDownloadsInterval, boolean createFileOnEnqueue,
               int maxAutoRetries, boolean preAllocate, Object fetchHandler) {
        // Only these four settings are kept; the library also applies logging, network type,
        // retries and the rest.
        this.appContext = appContext;
        this.namespace = namespace;
        this.concurrentLimit = concurrentLimit;
        this.progressInterval = progressInterval;
    }
}
