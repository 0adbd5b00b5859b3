/*
 * Static helpers whose only shared state is the notification channel id and notification id. Ads
 * start-up reads the stored config on each call, sharing goes through the app's FileProvider, and
 * the link and store openers turn a missing handler into a toast.
 */
package app.nativeads;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.alnolor.models.AdsModel;
import com.prodownloader.videodownloader.R;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.ConfigRepository;

/**
 * Helpers the screens share: ads start-up, links, sharing, the clipboard and the download
 * notification.
 */
public class AppUtils {
    public static final String CHANNEL_ID = "downloads";
    /**
     * A fixed id, so each new link-copied notification replaces the one still showing.
     */
    public static final int LINK_NOTIFICATION_ID = 1;

    public static void initUnityAds(Activity activity) {
        AdsModel config = new ConfigRepository(activity).getConfig();
        if (config.unityEnable) {
            // Runs only when the stored config enables Unity, using the app id from that same
            // config.
            UnityAds.initialize(activity, config.appId);
        }
    }

    public static boolean isSocialMediaLink(String text) {
        // Surrounding spaces are trimmed, then the web-URL pattern must match the whole text; null
        // gives false.
        return text != null && Patterns.WEB_URL.matcher(text.trim()).matches();
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getCurrentDate() {
        // Day-month-year with 24-hour time, fixed to the US locale so the digits do not change
        // with the device language.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getResourceUri(int resId, Context context) {
        return "android.resource://" + context.getPackageName() + "/" + resId;
    }

    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app found to open the URL", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openPlayStore(Activity activity) {
        try {
            // Tries the store app's market scheme first; without a handler it opens the web page
            // instead, and if that also fails openUrl shows its toast.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            openUrl(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        }
    }

    public static void copyText(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void shareImage(Context context, String path, boolean toInstagram) {
        shareFile(context, path, "image/*", toInstagram);
    }

    public static void shareVideo(Context context, String path, boolean toInstagram) {
        shareFile(context, path, "video/*", toInstagram);
    }

    /**
     * Shares one local file; a repost goes to the Instagram app alone. A missing app or a path
     * outside the provider's roots is only logged.
     */
    public static void shareFile(Context context, String path, String type, boolean toInstagram) {
        try {
            // The authority must equal the provider declared for the app, the package name plus
            // .fileProvider; a path outside its roots throws and is caught below.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type);
            // The read grant lets the receiving app open the content URI without a storage
            // permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            if (toInstagram) {
                // Targets the Instagram package directly; if it is not installed, startActivity
                // throws and the catch logs it.
                intent.setPackage("com.instagram.android");
            } else {
                // The chooser wraps the send intent, so the new-task flag below lands on the
                // chooser.
                intent = Intent.createChooser(intent, "Share via");
            }
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the user that a link from the named app was copied; the notification opens the app.
     */
    public static void showLinkCopiedNotification(Context context, String appName) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O; creating an existing channel again is allowed,
            // so this runs on every call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Tapping starts the app's launcher activity; FLAG_IMMUTABLE keeps other apps from filling
        // in the intent.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(appName + " link copied")
                .setContentText("Tap to download it")
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(LINK_NOTIFICATION_ID, builder.build());
    }
}
