/*
 * Blocking HTTP calls to the configured search and link service. Each is built as a query URL,
 * fetched with get and parsed from JSON by Gson. Base URLs are read from the stored config on
 * every call, which needs ConfigRepository.appContext set beforehand. All network methods throw
 * IOException and must run off the main thread.
 */
package f.g.a.d.b0;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alnolor.activities.FindActivity;
import com.alnolor.models.QualityOptions;
import com.alnolor.models.QualityResponse;
import com.alnolor.models.SearchModel;
import com.alnolor.models.SearchThings;
import com.alnolor.models.VideoModel;
import com.alnolor.models.YVidQuality;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.config.ConfigRepository;

/**
 * The app's own calls that its screens share: the download client's temporary folder, the debug
 * log, and the search and link service (base URLs from the stored config's searchThings: genUrl
 * for the search, y2mateGURUUrl for qualities and links).
 */
public class Utils {
    public static final String TAG = "VideoDownloader";

    /** The folder the download client keeps its partial files in. */
    public static String getTempDirectory(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/_fetchData/temp";
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /** The link a quality option stands for; "" while the service is still preparing it. */
    public static String getDownloadLink(YVidQuality quality, QualityOptions options) throws IOException {
        // Uri.Builder encodes each query value, so ids and quality strings need no escaping here.
        String url = Uri.parse(searchThings().y2mateGURUUrl + "/convert").buildUpon()
                .appendQueryParameter("v_id", quality.v_id)
                .appendQueryParameter("ftype", options.downloadArgs.ftype)
                .appendQueryParameter("fquality", options.downloadArgs.fquality).build().toString();
        QualityResponse response = get(url, QualityResponse.class);
        // Any status other than ok, or a missing result, gives an empty string rather than an
        // error.
        return "ok".equals(response.status) && response.result != null ? response.result : "";
    }

    /** The title, thumbnail and mp4/mp3/audio options of a video link. */
    public static YVidQuality getQualities(String videoUrl) throws IOException {
        String url = Uri.parse(searchThings().y2mateGURUUrl + "/quality").buildUpon()
                .appendQueryParameter("url", videoUrl).build().toString();
        return get(url, YVidQuality.class);
    }

    /** One page of search results (pages count from 1). */
    public static List<VideoModel> search(Context context, String query, int page) throws IOException {
        String url = Uri.parse(searchThings().genUrl + "/api/v1/search").buildUpon()
                .appendQueryParameter("q", query)
                .appendQueryParameter("page", String.valueOf(page)).build().toString();
        // A TypeToken is needed because a generic List type cannot be written as a class literal.
        Type type = new TypeToken<List<SearchModel>>() {}.getType();
        List<SearchModel> found = get(url, type);
        List<VideoModel> videos = new ArrayList<>();
        for (SearchModel item : found) {
            VideoModel video = new VideoModel();
            video.title = item.title;
            video.videoUrl = "https://www.youtube.com/watch?v=" + item.videoId;
            // Takes the first thumbnail, or an empty string when the list is null or empty.
            video.img = item.videoThumbnails == null || item.videoThumbnails.isEmpty() ? "" : item.videoThumbnails.get(0).url;
            long s = item.lengthSeconds;
            // Hours appear only from one hour up: 3725 seconds gives 1, 62 mod 60 = 2 and 5, shown
            // as 1:02:05, while 125 seconds gives 2:05.
            video.duration = s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                    : String.format(Locale.US, "%d:%02d", s / 60, s % 60);
            // The page is kept on each video as text so searchNextPage can read it back.
            video.page = String.valueOf(page);
            videos.add(video);
        }
        return videos;
    }

    /** The page after the last one the screen shows (page 1 for an empty list). */
    public static List<VideoModel> searchNextPage(FindActivity activity, String query) throws IOException {
        // With an empty list the page is 1; if the last shown video came from page 3, the next
        // request asks for 4. A page that is not a number throws NumberFormatException.
        int page = activity.adapter.getItemCount() <= 0 ? 1 : Integer.parseInt(activity.adapter.getLastVideo().page) + 1;
        return search(activity, query, page);
    }

    private static SearchThings searchThings() {
        SearchThings things = new ConfigRepository(ConfigRepository.appContext).getConfig().searchThings;
        // A config without searchThings gives an empty SearchThings instead of null.
        return things == null ? new SearchThings() : things;
    }

    private static <T> T get(String url, Type type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 becomes an IOException naming the code and URL.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                T result = new Gson().fromJson(reader, type);
                // An empty body parses to null and is turned into an IOException, so callers never
                // get null back.
                if (result == null) {
                    throw new IOException("empty answer from " + url);
                }
                return result;
            }
        } finally {
            // Disconnects on every path, including the errors thrown above.
            connection.disconnect();
        }
    }
}
