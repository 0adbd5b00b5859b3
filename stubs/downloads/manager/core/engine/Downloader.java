// Stand-in for the download engine library (not served here): HTTP downloads by token, kept per token
// (status, file path, sizes) in the app's preferences; the end of each download is told on the main thread.
package downloads.manager.core.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import downloads.manager.core.listener.DownloadStatusListener;
import downloads.manager.core.model.DownloadError;
import downloads.manager.core.model.DownloadStatus;
import downloads.manager.core.util.FileUtils;

/**
 * One request: set url (setUrl), token, directory and fileName, then start(). Status, path and
 * details are looked up by token afterwards, from any instance.
 */
public class Downloader {
    static final Map<String, Task> TASKS = new ConcurrentHashMap<>();
    static final Map<String, DownloadStatusListener> LISTENERS = new ConcurrentHashMap<>();
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public final Context context;
    /** Told when a download started by this instance ends, unless setListener named another one for the token. */
    public DownloadStatusListener listener;
    public String url;
    public String token;
    /** Folder under external storage that the file goes to. */
    public String directory;
    public String fileName;
    public String title;
    /** The expected size as text, shown in the details. */
    public String sizeText;
    /** Connect and read timeout in milliseconds. */
    public int timeout = 30000;
    /** How many more times a failed transfer is tried. */
    public int retries;
    /** Continue a partial file with a range request instead of starting over. */
    public boolean resumable;
    public boolean allowRoaming;
    public boolean allowMobileData;
    public boolean allowWifi;
    public boolean showNotification;

    public Downloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Reports for this instance's token go to the given listener from now on. */
    public void setListener(DownloadStatusListener listener) {
        this.listener = listener;
        LISTENERS.put(token, listener);
    }

    public void start() {
        if (TASKS.containsKey(token)) {
            return;
        }
        Task task = new Task(this);
        TASKS.put(token, task);
        task.save(DownloadStatus.PENDING);
        EXECUTOR.execute(task);
    }

    public void cancel(String token) {
        Task task = TASKS.get(token);
        if (task != null) {
            task.cancel();
        } else {
            JSONObject record = record(context, token);
            if (record != null) {
                put(record, "status", DownloadStatus.CANCELED.code);
                prefs(context).edit().putString(token, record.toString()).apply();
            }
        }
    }

    public DownloadStatus getStatus(String token) {
        Task task = TASKS.get(token);
        if (task != null) {
            return task.status;
        }
        JSONObject record = record(context, token);
        if (record == null) {
            return DownloadStatus.NONE;
        }
        DownloadStatus status = DownloadStatus.of(record.optInt("status"));
        // Left running by an earlier process: it did not finish.
        return status == DownloadStatus.RUNNING || status == DownloadStatus.PENDING ? DownloadStatus.FAILED : status;
    }

    public String getFilePath(String token) {
        JSONObject record = record(context, token);
        return record == null ? null : record.optString("path", null);
    }

    /** Forgets the token and deletes its file. */
    public void delete(String token) {
        cancel(token);
        String path = getFilePath(token);
        if (path != null) {
            new File(path).delete();
        }
        prefs(context).edit().remove(token).apply();
    }

    public static String getDetails(Context context, String token) {
        JSONObject record = record(context, token);
        if (record == null) {
            return "No details for this download.";
        }
        Task task = TASKS.get(token);
        long downloaded = task != null ? task.downloaded : record.optLong("downloaded");
        long total = task != null ? task.total : record.optLong("total");
        return "Title: " + record.optString("title") + "\nUrl: " + record.optString("url")
                + "\nPath: " + record.optString("path")
                + "\nSize: " + FileUtils.formatFileSize(downloaded) + "/" + FileUtils.formatFileSize(Math.max(total, 0))
                + "\nStatus: " + new Downloader(context).getStatus(token).name();
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("download_engine", Context.MODE_PRIVATE);
    }

    static JSONObject record(Context context, String token) {
        String json = prefs(context).getString(token, null);
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    static void put(JSONObject record, String key, Object value) {
        try {
            record.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One running transfer, with its retries. */
    static final class Task implements Runnable {
        final Downloader owner;
        final File file;
        volatile DownloadStatus status = DownloadStatus.PENDING;
        volatile boolean cancelled;
        volatile long downloaded;
        volatile long total = -1;
        long previous;

        Task(Downloader owner) {
            this.owner = owner;
            this.file = new File(new File(Environment.getExternalStorageDirectory(), owner.directory), owner.fileName);
        }

        /** The transfer stops at its next block of data. */
        void cancel() {
            cancelled = true;
        }

        void save(DownloadStatus status) {
            this.status = status;
            JSONObject record = new JSONObject();
            put(record, "url", owner.url);
            put(record, "path", file.getAbsolutePath());
            put(record, "title", owner.title);
            put(record, "sizeText", owner.sizeText);
            put(record, "status", status.code);
            put(record, "downloaded", downloaded);
            put(record, "total", total);
            prefs(owner.context).edit().putString(owner.token, record.toString()).apply();
        }

        @Override
        public void run() {
            save(DownloadStatus.RUNNING);
            if (!owner.resumable) {
                file.delete();
            }
            previous = file.length();
            DownloadError error = null;
            for (int attempt = 0; ; attempt++) {
                try {
                    transfer();
                    error = cancelled ? DownloadError.CANCELLED : null;
                    break;
                } catch (HttpStatusException e) {
                    error = DownloadError.HTTP_ERROR;
                } catch (FileWriteException e) {
                    error = DownloadError.FILE_ERROR;
                    break;
                } catch (IOException e) {
                    error = DownloadError.NETWORK_ERROR;
                }
                if (cancelled) {
                    error = DownloadError.CANCELLED;
                    break;
                }
                if (attempt >= owner.retries) {
                    break;
                }
            }
            finish(error);
        }

        void transfer() throws IOException {
            file.getParentFile().mkdirs();
            long have = file.length();
            HttpURLConnection c = (HttpURLConnection) new URL(owner.url).openConnection();
            try {
                c.setConnectTimeout(owner.timeout);
                c.setReadTimeout(owner.timeout);
                if (have > 0) {
                    c.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int code = c.getResponseCode();
                if (code >= 400) {
                    throw new HttpStatusException();
                }
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                if (!append) {
                    have = 0;
                }
                long length = c.getContentLengthLong();
                total = length < 0 ? -1 : have + length;
                downloaded = have;
                OutputStream out;
                try {
                    out = new FileOutputStream(file, append);
                } catch (IOException e) {
                    throw new FileWriteException();
                }
                try (InputStream in = c.getInputStream()) {
                    byte[] buffer = new byte[16384];
                    int n;
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        downloaded += n;
                    }
                } finally {
                    out.close();
                }
                if (total < 0 && !cancelled) {
                    total = downloaded;
                }
            } finally {
                c.disconnect();
            }
        }

        void finish(DownloadError error) {
            if (error == DownloadError.CANCELLED) {
                file.delete();
            }
            save(error == null ? DownloadStatus.SUCCESSFUL
                    : error == DownloadError.CANCELLED ? DownloadStatus.CANCELED : DownloadStatus.FAILED);
            TASKS.remove(owner.token);
            final DownloadError reported = error;
            final int done = (int) downloaded;
            final int size = (int) Math.max(total, 0);
            final int before = (int) previous;
            new Handler(Looper.getMainLooper()).post(() -> {
                DownloadStatusListener l = LISTENERS.containsKey(owner.token) ? LISTENERS.get(owner.token) : owner.listener;
                if (l == null) {
                    return;
                }
                if (reported == null) {
                    l.onComplete(size);
                } else {
                    l.onFail(done, reported, size, before);
                }
            });
        }
    }

    static final class HttpStatusException extends IOException {
    }

    static final class FileWriteException extends IOException {
    }
}
