// Stands in for the download client's Fetch implementation (not served): downloads each request
// over HttpURLConnection to its file, as many at a time as the configuration allows, and tells
// its listeners on the main thread (added, queued, started, progress, completed, error).
package f.l.a.v;

import android.os.Handler;
import android.os.Looper;

import f.l.a.a;
import f.l.a.d_2;
import f.l.a.j_2;
import f.l.a.p;
import f.l.b.m_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class c implements d_2 {
    private final f.l.a.e_2 configuration;
    private final List<j_2> listeners = new CopyOnWriteArrayList<>();
    private final Set<Integer> removed = ConcurrentHashMap.newKeySet();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor;

    public c(f.l.a.e_2 configuration) {
        this.configuration = configuration;
        this.executor = Executors.newFixedThreadPool(Math.max(1, configuration.concurrentLimit), runnable -> {
            Thread thread = new Thread(runnable, configuration.namespace);
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Queues the requests; onEnqueued receives one (error, request) pair each, error null. */
    public c c(List<? extends f.l.a.q> requests, m_2<List<l.e_2<f.l.a.c, p>>> onEnqueued, m_2<f.l.a.c> onError) {
        // onError is never called here, so every request counts as queued; the library passes an
        // enqueue failure to it.
        List<l.e_2<f.l.a.c, p>> result = new ArrayList<>();
        for (f.l.a.q info : requests) {
            p request = (p) info;
            Download download = new Download(request);
            result.add(new l.e_2<>(null, request));
            post(listener -> listener.m(download));
            post(listener -> listener.w(download, false));
            executor.execute(() -> run(download));
        }
        if (onEnqueued != null) {
            mainHandler.post(() -> onEnqueued.a(result));
        }
        return this;
    }

    public c a(j_2 listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public d_2 g(j_2 listener) {
        listeners.remove(listener);
        return this;
    }

    @Override
    public d_2 f(int id) {
        // Only marks the id: a running download stops at its next block and no listener hears of
        // it, while the library also tells its listeners the download was removed.
        removed.add(id);
        return this;
    }

    @Override
    public void b() {
        executor.shutdownNow();
        listeners.clear();
    }

    private void post(Event event) {
        mainHandler.post(() -> {
            for (j_2 listener : listeners) {
                event.send(listener);
            }
        });
    }

    /**
     * Each request gets one attempt, with no resume or retry and nothing kept across restarts,
     * unlike the library, which keeps its downloads in a database.
     */
    private void run(Download download) {
        if (removed.contains(download.request.l_3)) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(download.request.n).openConnection();
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + download.request.n);
            }
            download.total = connection.getContentLengthLong();
            post(listener -> listener.a(download, new ArrayList<f.l.b.c>(), 1));
            File file = new File(download.request.file);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (removed.contains(download.request.l_3)) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    download.downloaded += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= configuration.progressInterval) {
                        lastReport = now;
                        // The time left is always -1 and the speed 0 here, where the library
                        // measures both.
                        post(listener -> listener.b(download, -1, 0));
                    }
                }
            }
            if (download.total <= 0) {
                download.total = download.downloaded;
            }
            post(listener -> listener.b(download, 0, 0));
            post(listener -> listener.v(download));
        } catch (Exception e) {
            f.l.a.c error = new f.l.a.c(e);
            post(listener -> listener.c(download, error, e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private interface Event {
        void send(j_2 listener);
    }

    private static class Download implements a {
        final p request;
        volatile long downloaded;
        volatile long total = -1;

        Download(p request) {
            this.request = request;
        }

        @Override
        public int b0() {
            return total > 0 ? (int) (downloaded * 100 / total) : -1;
        }

        @Override
        public String getFile() {
            return request.file;
        }
    }
}
