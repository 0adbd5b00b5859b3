/*
 * Takes a post link typed or pasted by the user, or found on the clipboard when the view is built,
 * and turns it into a DownloadMedia whose files it queues for download to a folder on external
 * storage. FetchMediaTask first looks the link up in the local media database by its query-free
 * form. A hit is shown as already downloaded; otherwise the page is fetched with Jsoup and its
 * og:video and og:image meta tags, its caption JSON and its embedded shared-data script are read.
 * onPostExecute then builds a download client and enqueues one request for a single post, or one
 * per node for a multi-item post, and attaches a listener class. The fields carry state between
 * these steps: currentMedia and lastMedia hold the resolved or stored media, and mediaFound and
 * hasLocalMedia record whether the database had it.
 */
package app.history;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alnolor.activities.ImageViewerActivity;
import com.alnolor.activities.VideoViewerActivity;
import com.alnolor.models.DownloadMedia;
import com.alnolor.models.Node;
import com.prodownloader.videodownloader.R;
import com.unity3d.ads.UnityAds;
import com.vanniktech.emoji.EmojiTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Preconditions;

import f.g.a.d.b0.Utils;
import com.google.gson.Gson;
import f.l.a.m_2;
import f.l.b.h_2;

import app.config.ConfigRepository;
import app.database.Dao;
import app.database.DatabaseHolder;
import app.database.MediaDao;
import app.nativeads.AdHelper;
import app.nativeads.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFragment extends Fragment {
    /**
     * Shared by every instance because it is static; each FetchMediaTask replaces it in
     * onPreExecute and dismisses it in onProgressUpdate or onPostExecute.
     */
    public static ProgressDialog progressDialog = null;
    public ImageView clearButton;
    public ImageView previewImage;
    public ImageView playIcon;
    public EmojiTextView captionView;
    public TextView tagsView;
    public FloatingActionButton shareButton;
    public Activity attachedActivity;
    /**
     * Set once the link is found in the media database; openVideo plays a local file only while it
     * is set, and a multi-item fetch clears it again.
     */
    public boolean hasLocalMedia = false;
    /**
     * Stored record found by the last database lookup; it is reset to null at the start of each
     * fetch and read by onPostExecute for the 'Already Downloaded' state.
     */
    public DownloadMedia lastMedia;
    /**
     * Set by doInBackground so onPostExecute can tell a null result that means 'already stored'
     * (true) from a failed fetch (false).
     */
    public boolean mediaFound = false;
    public ClipboardManager clipboardManager;
    public boolean hasCaption;
    public CardView downloadCard;
    public ProgressBar progressBar;
    public TextView progressText;
    public EditText urlInput;
    public Button checkUrlButton;
    public Button pasteButton;
    public TextView copyCaptionView;
    public TextView copyTagsView;
    public AdHelper interstitialManager;
    public ConfigRepository adConfig;
    public FragmentActivity hostActivity;
    public Button multiDownloadButton;
    /**
     * Nodes of the multi-item post being downloaded, decoded from currentMedia's node list JSON in
     * onPostExecute; totalNodes is its size, and nodeIndex restarts at zero with each such
     * download.
     */
    public List<Node> nodes;
    public int count;
    /**
     * Folder below the external storage root where downloaded files are written; onPostExecute
     * creates it when it does not exist.
     */
    public String saveDirectory = "videodownloader_mega//instagram";
    public int totalNodes = 0;
    public int nodeIndex = 0;
    public LinearLayout downloadLayout;
    public ProgressBar downloadProgress;
    /**
     * Media resolved by the latest fetch, or the stored record on a database hit; shareMedia and
     * openVideo act on it.
     */
    public DownloadMedia currentMedia;

    /**
     * Asks the system media scanner to index the given file by broadcasting
     * MEDIA_SCANNER_SCAN_FILE with the file's URI. Any exception, such as requireActivity failing
     * on a detached fragment, is printed and ignored.
     */
    public static void scanFile(DownloadFragment downloadFragment, File file) {
        try {
            Uri fromFile = Uri.fromFile(file);
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(fromFile);
            downloadFragment.requireActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Completion callback passed with the single-file request in onPostExecute; it does nothing
     * with the finished request.
     */
    public static void onFileCompleted(f.l.a.p pVar) {
    }

    // Reads the children of a multi-item post from the page's shared data JSON
    public static List parseGalleryNodes(DownloadFragment downloadFragment, String str) {
        // Stays null when PostPage is empty or when any key from graphql down to edges is missing,
        // so a single-item post yields null; Gson later writes that as the text "null", which
        // showMedia and onPostExecute test for.
        ArrayList arrayList = null;
        try {
            // getJSONObject and getJSONArray throw JSONException when entry_data or PostPage is
            // absent; the outer catch rethrows it, so the catch in doInBackground ends the fetch
            // with a null result.
            JSONArray jSONArray = new JSONObject(str).getJSONObject("entry_data").getJSONArray("PostPage");
            if (jSONArray.length() > 0) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(0);
                if (jSONObject2.has("graphql")) {
                    JSONObject jSONObject3 = jSONObject2.getJSONObject("graphql");
                    if (jSONObject3.has("shortcode_media")) {
                        jSONObject3 = jSONObject3.getJSONObject("shortcode_media");
                        if (jSONObject3.has("edge_sidecar_to_children")) {
                            jSONObject3 = jSONObject3.getJSONObject("edge_sidecar_to_children");
                            if (jSONObject3.has("edges")) {
                                JSONArray jSONArray2 = jSONObject3.getJSONArray("edges");
                                arrayList = new ArrayList();
                                // An edge whose node object cannot be read is printed and skipped,
                                // so the list can hold fewer entries than there are edges; a key
                                // missing from a node leaves that Node field unassigned.
                                for (int i = 0; i < jSONArray2.length(); i++) {
                                    try {
                                        JSONObject jSONObject4 = jSONArray2.getJSONObject(i).getJSONObject("node");
                                        Node node = new Node();
                                        if (jSONObject4.has("accessibility_caption")) {
                                            node.accessibility_caption = jSONObject4.getString("accessibility_caption");
                                        }
                                        if (jSONObject4.has("display_url")) {
                                            node.display_url = jSONObject4.getString("display_url");
                                        }
                                        if (jSONObject4.has("video_url")) {
                                            node.video_url = jSONObject4.getString("video_url");
                                        }
                                        if (jSONObject4.has("is_video")) {
                                            node.is_video = jSONObject4.getBoolean("is_video");
                                        }
                                        arrayList.add(node);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return arrayList;
        } catch (Throwable th) {
            // Rethrows any failure unchanged, the checked JSONException included, although this
            // method declares no throws clause.
            throw sneakyThrow(th);
        }
    }

    // Decodes backslash escapes (tab, carriage return, newline, form feed and four-digit hex unicode)
    public static String unescapeText(String str) {
        int length = str.length();
        StringBuilder stringBuilder = new StringBuilder(length);
        int i2 = 0;
        while (i2 < length) {
            int i3 = i2 + 1;
            char charAt = str.charAt(i2);
            if (charAt == '\\') {
                // Moves past both the backslash and the escape letter. When the backslash is the
                // last character, charAt throws and the catch prints it; because i2 is then past
                // the end, the loop stops.
                i2 = i3 + 1;
                try {
                    char charAt2 = str.charAt(i3);
                    if (charAt2 == 'u') {
                        // Builds the code from exactly four following characters, shifting four
                        // bits per digit. Tracing 00e9: 0 and 0 give 0, 'e' gives (0<<4)+4+10 =
                        // 14, and '9' gives (14<<4)+9 = 233, the code of é. A character that is
                        // not a hex digit is consumed but adds nothing and causes no shift. A
                        // sequence cut short by the end of the string throws, is printed and
                        // appends nothing.
                        int value = 0;
                        for (int digit = 0; digit < 4; digit++) {
                            // The case labels below are character codes: 48 to 57 are '0' to '9',
                            // 65 to 70 are 'A' to 'F', and 97 to 102 are 'a' to 'f'.
                            int charAt3 = str.charAt(i2++);
                            switch (charAt3) {
                                case 48:
                                case 49:
                                case 50:
                                case 51:
                                case 52:
                                case 53:
                                case 54:
                                case 55:
                                case 56:
                                case 57:
                                    value = (value << 4) + charAt3 - 48;
                                    break;
                                default:
                                    switch (charAt3) {
                                        case 65:
                                        case 66:
                                        case 67:
                                        case 68:
                                        case 69:
                                        case 70:
                                            value = (value << 4) + ((charAt3 - 65) + 10);
                                            break;
                                        default:
                                            switch (charAt3) {
                                                case 97:
                                                case 98:
                                                case 99:
                                                case 100:
                                                case 101:
                                                case 102:
                                                    value = (value << 4) + ((charAt3 - 97) + 10);
                                                    break;
                                                default:
                                                    break;
                                            }
                                    }
                            }
                        }
                        stringBuilder.append((char) value);
                    } else {
                        char c;
                        if (charAt2 == 't') {
                            c = '\t';
                        } else if (charAt2 == 'r') {
                            c = '\r';
                        } else if (charAt2 == 'n') {
                            c = '\n';
                        } else if (charAt2 == 'f') {
                            c = '\f';
                        } else {
                            // Any other escaped character, such as a quote or a second backslash,
                            // is kept as itself without its backslash.
                            c = charAt2;
                        }
                        stringBuilder.append(c);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                i2 = i3;
                stringBuilder.append(charAt);
            }
        }
        String stringBuilder3 = stringBuilder.toString();
        // A decoded result equal to ":false," in any letter case counts as no text and comes back
        // as the empty string.
        if (stringBuilder3.equalsIgnoreCase(":false,")) {
            return "";
        }
        return stringBuilder3;
    }

    /**
     * Loads the preview with Glide and chooses the tap action. A multi-item post, whose node list
     * is neither null nor the text "null", hides the play icon and opens the image viewer. A
     * single video shows the play icon and goes through openVideo. A single image opens the image
     * viewer. The multi-download button is visible only for a multi-item post.
     */
    public static void showMedia(DownloadFragment downloadFragment, DownloadMedia downloadMedia) {
        if (downloadMedia.getNodeList() == null || downloadMedia.getNodeList().equalsIgnoreCase("null")) {
            downloadFragment.multiDownloadButton.setVisibility(View.GONE);
        } else {
            downloadFragment.multiDownloadButton.setVisibility(View.VISIBLE);
        }
        FragmentActivity activity = downloadFragment.requireActivity();

        Preconditions.checkNotNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() " +
                "returns null (which usually occurs when getActivity() is called before the Fragment " +
                "is attached or after the Fragment is destroyed).");
        Glide.with(activity).load(downloadMedia.getImgUrl()).into(downloadFragment.previewImage);
        if (downloadMedia.getNodeList() != null && !downloadMedia.getNodeList().equalsIgnoreCase("null")) {
            downloadFragment.playIcon.setVisibility(View.GONE);
            downloadFragment.previewImage.setOnClickListener(view -> downloadFragment.openImageDetail(downloadMedia, view));
        } else if (!downloadMedia.isImage()) {
            downloadFragment.playIcon.setVisibility(View.VISIBLE);
            downloadFragment.previewImage.setOnClickListener(view -> downloadFragment.openVideo(downloadMedia, view));
        } else {
            downloadFragment.playIcon.setVisibility(View.GONE);
            downloadFragment.previewImage.setOnClickListener(view -> downloadFragment.openImage(downloadMedia, view));
        }
    }

    /**
     * Acts only when interstitialManager exists and its showInterstitial returns false. In that
     * case the UnityAds "video" placement is shown if it is ready. Otherwise a Facebook
     * InterstitialAd is built with the ID from adConfig, given an InterstitialAdHandler as
     * listener, and loaded. Errors on either path are printed and ignored.
     */
    public static void showAd(DownloadFragment downloadFragment) {
        if (downloadFragment.interstitialManager != null && !downloadFragment.interstitialManager.showInterstitial()) {
            if (UnityAds.isReady("video")) {
                try {
                    UnityAds.show(downloadFragment.requireActivity(), "video");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                FragmentActivity activity = downloadFragment.requireActivity();
                String str = downloadFragment.adConfig.getConfig().getFbInter();
                try {
                    InterstitialAd interstitialAd = new InterstitialAd(activity, str);
                    interstitialAd.setAdListener(new InterstitialAdHandler(downloadFragment, interstitialAd));
                    interstitialAd.loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates adConfig here because onCreateView reads adConfig.getConfig() for the interstitial
     * ID, and onCreate runs before onCreateView.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.i("Tag1", "GamesFrag");
        this.adConfig = new ConfigRepository(requireContext());
    }

    /**
     * Inflates the layout, loads an interstitial through AdHelper, binds the views and click
     * handlers, and then checks the clipboard. If the clipboard holds a link that
     * AppUtils.isSocialMediaLink accepts, the link is copied into urlInput and a FetchMediaTask
     * starts at once.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.download_fragment_app, viewGroup, false);
        this.hostActivity = getActivity();
        this.interstitialManager = new AdHelper();
        this.interstitialManager.loadInterstitial(requireContext(), this.adConfig.getConfig().getFbInter());
        if (this.requireActivity().getIntent() != null) {
            this.requireActivity().getIntent().getBooleanExtra("autodownload", false);
        }
        // These lookups must finish before any FetchMediaTask runs, because its callbacks write to
        // these views.
        this.multiDownloadButton = inflate.findViewById(R.id.multiply);
        this.captionView = inflate.findViewById(R.id.tv_caption);
        this.tagsView = inflate.findViewById(R.id.tvTags);
        this.shareButton = inflate.findViewById(R.id.share);
        this.downloadProgress = inflate.findViewById(R.id.progress_bar);
        this.downloadCard = inflate.findViewById(R.id.cv_downloadView);
        this.checkUrlButton = inflate.findViewById(R.id.btnCheckURL);
        this.urlInput = inflate.findViewById(R.id.edittxturl);
        this.previewImage = inflate.findViewById(R.id.ivImage);
        this.pasteButton = inflate.findViewById(R.id.btnPaste);
        this.playIcon = inflate.findViewById(R.id.ivPlayBtn);
        this.clearButton = inflate.findViewById(R.id.ivDel);
        // Kept hidden until showMedia decides whether the media is a video.
        this.playIcon.setVisibility(View.INVISIBLE);
        this.clipboardManager = (ClipboardManager) this.hostActivity.getSystemService("clipboard");
        this.progressBar = inflate.findViewById(R.id.progressBar);
        this.progressText = inflate.findViewById(R.id.tvProgress);
        this.copyCaptionView = inflate.findViewById(R.id.tvCopy);
        this.copyTagsView = inflate.findViewById(R.id.tvCopyTags);
        this.downloadLayout = inflate.findViewById(R.id.llDownloadLayout);
        this.hostActivity.getWindow().setSoftInputMode(2);
        this.clearButton.setOnClickListener(view1 -> urlInput.setText(""));
        // A link is fetched only when AppUtils.isSocialMediaLink accepts it; otherwise a toast
        // calls it invalid and nothing else changes.
        this.checkUrlButton.setOnClickListener(view1 -> {
            if (AppUtils.isSocialMediaLink(this.urlInput.getText().toString())) {
                new FetchMediaTask().execute(this.urlInput.getText().toString());
            } else {
                Toast.makeText(this.hostActivity, "Invalid url...", Toast.LENGTH_SHORT).show();
            }
        });
        this.shareButton.setOnClickListener(this::shareMedia);
        // An empty clipboard or a clip without text makes getPrimaryClip, getItemAt or getText
        // fail; the catch prints it and urlInput keeps its text.
        this.pasteButton.setOnClickListener(view -> {
            try {
                this.urlInput.setText(new StringBuilder().append(this.clipboardManager.getPrimaryClip().getItemAt(0).getText().toString()).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Copies the caption as shown in captionView, which onProgressUpdate or the 'already
        // downloaded' path filled.
        this.copyCaptionView.setOnClickListener(view -> {

            ClipData myClip = ClipData.newPlainText("Caption", captionView.getText().toString());
            clipboardManager.setPrimaryClip(myClip);
            ClipboardManager clipboardManager = (ClipboardManager) this.hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            Toast.makeText(this.hostActivity, "Copy to clip board.", Toast.LENGTH_LONG).show();
        });
        // Copies the tags text under the same "Caption" label that the caption copy uses.
        this.copyTagsView.setOnClickListener(view -> {
            ClipData myClip = ClipData.newPlainText("Caption", tagsView.getText().toString());
            clipboardManager.setPrimaryClip(myClip);
            ClipboardManager clipboardManager = (ClipboardManager) this.hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            Toast.makeText(this.hostActivity, "Copy to clip board.", Toast.LENGTH_LONG).show();
        });
        // Runs on each view creation, so building the view again while a link is still on the
        // clipboard starts another fetch; clipboard failures are printed and ignored as in the
        // paste handler.
        try {
            String text = this.clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
            if (AppUtils.isSocialMediaLink(text)) {
                this.urlInput.setText(new StringBuilder().append(text).toString());
                new FetchMediaTask().execute(this.urlInput.getText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inflate;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.i("Tag", "DownloadFragment:onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Keeps only the text from the first # onward, rebuilding each piece with its # restored. For
     * "nice day #sun #sea" the split gives ["nice day ", "sun ", "sea"]; piece 0 is dropped and
     * the result is "#sun #sea". Text without a # gives an empty string, and words after a tag
     * stay attached to it.
     */
    public String extractTags(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String[] split = str.split("#");
            for (int i = 1; i < split.length; i++) {
                stringBuilder.append("#");
                stringBuilder.append(split[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("tags", "decodeUnicode: " + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Error callback for the single-file request; it toasts the getMessage() text reached through
     * error.c_3, and appending a null message gives the text "null".
     */
    public void showError(f.l.a.c error) {
        Toast.makeText(this.hostActivity, new StringBuilder()
                .append("")
                .append(error.c_3.getMessage())
                .toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Called with the list of queued requests once the gallery batch is enqueued; it only logs
     * each request's n field and resets downloadProgress to zero.
     */
    public void onMultipleDownloaded(List list) {
        for (l.e_2 next : (List<l.e_2>) list) {
            Log.d("DownloadFragment", "call: " + ((f.l.a.p) next.b).n);
        }
        this.downloadProgress.setProgress(0);
    }


    /**
     * Does nothing until a fetch or a database hit has set currentMedia. A single item is shared
     * through AppUtils by its local image or video path. A multi-item post is shared as one
     * SEND_MULTIPLE intent whose streams are FileProvider content URIs of every node's local file,
     * using the video path for video nodes and the image path otherwise.
     */
    public void shareMedia(View view) {
        if (this.currentMedia != null) {
            Context S = requireContext();
            DownloadMedia downloaded = this.currentMedia;
            DownloadMedia downloadMedia = downloaded;
            Context context = S;
            if (downloadMedia.getNodeList() == null || downloadMedia.getNodeList().equalsIgnoreCase("null")) {
                if (downloadMedia.isImage()) {
                    AppUtils.shareImage(context, downloadMedia.getImgLocalPath(), false);
                } else {
                    AppUtils.shareVideo(context, downloadMedia.getVidLocalPath(), false);
                }
            } else {
                ArrayList arrayList = new ArrayList();
                DownloadMedia downloadMedia2 = downloaded;
                List<Node> nodeArrayList = downloadMedia2.getNodeArrayList(downloadMedia2.getNodeList());
                try {
                    // A node still downloading has no local path yet; new File throws, the catch
                    // swallows it and nothing is shared.
                    for (int i = 0; i < nodeArrayList.size(); i++) {
                        if (nodeArrayList.get(i).is_video) {
                            arrayList.add(new File(nodeArrayList.get(i).vidLocalPath));
                        } else {
                            arrayList.add(new File(nodeArrayList.get(i).imgLocalPath));
                        }
                    }
                    ArrayList<Uri> arrayList2 = new ArrayList<>();
                    for (File file : (ArrayList<File>) arrayList) {
                        // The authority must match the FileProvider declared as package name plus
                        // ".fileProvider"; otherwise getUriForFile throws and the catch drops the
                        // whole share.
                        arrayList2.add(FileProvider.getUriForFile(requireContext(), requireActivity().getPackageName() + ".fileProvider", new File(file.getPath())));
                    }
                    Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                    intent.setType("*/*");
                    // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving
                    // app read the content URIs.
                    intent.addFlags(1);
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList2);
                    requireActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Plays only when the media came from the database (hasLocalMedia) and currentMedia is set;
     * the viewer gets the local video as a File extra under "path". Otherwise it shows 'Media not
     * download yet!'.
     */
    public void openVideo(DownloadMedia downloadMedia, View view) {
        if (this.hasLocalMedia && this.currentMedia != null) {
            String vidLocalPath = downloadMedia.getVidLocalPath();
            Intent intent = new Intent(requireContext(), VideoViewerActivity.class);
            intent.putExtra("path", new File(vidLocalPath));
            startActivity(intent);
            return;
        }
        Toast.makeText(this.hostActivity, "Media not download yet!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands the whole DownloadMedia to the image viewer under "data"; no local-file check is made
     * here.
     */
    public void openImage(DownloadMedia downloadMedia, View view) {
        Intent intent = new Intent(requireContext(), ImageViewerActivity.class);
        intent.putExtra("data", downloadMedia);
        startActivity(intent);
    }

    /**
     * Starts the same viewer with the same extra as openImage; showMedia uses it for multi-item
     * posts.
     */
    public void openImageDetail(DownloadMedia downloadMedia, View view) {
        Intent intent = new Intent(requireContext(), ImageViewerActivity.class);
        intent.putExtra("data", downloadMedia);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.attachedActivity = activity;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Resolves one link into a DownloadMedia. onPreExecute blocks the UI with a dialog,
     * doInBackground reads the database or the web page, onProgressUpdate fills the caption and
     * tags, and onPostExecute shows the result and enqueues its downloads. The argument is the
     * link as typed, query string included.
     */
    public class FetchMediaTask extends AsyncTask<String, String, DownloadMedia> {
        public FetchMediaTask() {
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onProgressUpdate or
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(hostActivity);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // Cleared so that a failed fetch cannot show an earlier result as already downloaded.
            lastMedia = null;
            currentMedia = null;
        }


        @Override
        public DownloadMedia doInBackground(String... strArr) {
            DownloadMedia downloadMedia2 = null;
            try {
                String str = strArr[0];
                if (str.contains("?")) {
                    str = str.split("\\?")[0];
                }
                Dao dao = DatabaseHolder.getInstance(requireActivity()).database.mediaDao();
                DownloadMedia findByUrl = ((MediaDao) dao).findByUrl(str);
                // A stored record ends the task here with a null result; onPostExecute sees
                // mediaFound set and shows lastMedia as already downloaded instead of fetching
                // again.
                if (findByUrl != null) {
                    mediaFound = true;
                    hasLocalMedia = true;
                    currentMedia = findByUrl;
                    lastMedia = findByUrl;
                    Log.d("DownloadFragment", "doInBackground: nodelist " + currentMedia.getNodeArrayList(currentMedia.getNodeList()).size());
                    return downloadMedia2;
                }
                mediaFound = false;
                hasLocalMedia = false;
                // Any network or parse error from here on falls to the catch, which returns null
                // with mediaFound false, so onPostExecute shows the error toast.
                Connection connection = Jsoup.connect(strArr[0]);
                Connection.Request request = connection.request();
                request.method(Connection.Method.GET);
                connection.execute();
                Document document = connection.response().parse();
                String html = document.outerHtml();
                DownloadMedia downloadMedia3 = new DownloadMedia();
                downloadMedia3.setUrl(str);
                // The presence of an og:video meta tag decides the type: without one the post is
                // an image, and with one it is a video. In each loop the content of the last
                // matching tag wins, and a page without og:image leaves imageUrl empty.
                ArrayList videos = document.select("meta[property=og:video]");
                String imageUrl = "";
                if (videos.isEmpty()) {

                    for (Element ext : document.select("meta[property=og:image]")) {
                        imageUrl = ext.attr("content");
                    }

                    downloadMedia3.setImage(true);
                    downloadMedia3.setImgUrl(imageUrl);
                } else {
                    String videoUrl = "";
                    Iterator it = videos.iterator();

                    while (it.hasNext()) {
                        videoUrl = ((Element) it.next()).attr("content");
                    }

                    for (Element element : document.select("meta[property=og:image]")) {
                        imageUrl = element.attr("content");
                    }

                    downloadMedia3.setImage(false);
                    downloadMedia3.setVideoUrl(videoUrl);
                    downloadMedia3.setImgUrl(imageUrl);
                }

                hasCaption = false;
                // The caption text is the quoted text of the caption key's first edge, up to its
                // closing quote (an escaped quote does not end it). A post without a caption has no
                // edge, and its caption is empty.
                Matcher captionMatcher = Pattern.compile("\"edge_media_to_caption\":\\{\"edges\":\\[\\{\"node\":\\{\"text\":\"((?:[^\"\\\\]++|\\\\.)*+)\"").matcher(html);
                // For a page holding "edge_media_to_caption":{"edges":[{"node":{"text":"Hi \"you\"
                // #sun" the group is Hi \"you\" #sun with its escapes still raw; unescapeText
                // decodes them later.
                String substring = captionMatcher.find() ? captionMatcher.group(1) : "";


                // The last inline script whose text starts with window._sharedData is kept; the
                // JSON after "window._sharedData = " feeds parseGalleryNodes, and Gson stores the
                // returned list as the node list text.
                Iterator<Element> it = document.select("script[type=text/javascript]").iterator();

                Element content = null;
                while (it.hasNext()) {
                    Element script = it.next();
                    if (script.data().startsWith("window._sharedData")) {
                        content = script;
                    }
                }

                if (content != null) {
                    // When the script text lacks the exact marker "window._sharedData = ", split
                    // yields one element and index 1 throws, so the catch ends the fetch with
                    // null.
                    downloadMedia3.setNodeList(new Gson().toJson(parseGalleryNodes(DownloadFragment.this, content.data().split("window._sharedData = ")[1])));
                }
                // Tags and description both come from the decoded caption, so an empty caption
                // gives empty tags and an empty description.
                downloadMedia3.setTags(extractTags(unescapeText(substring)));

                downloadMedia3.setDesc(unescapeText(substring));
                // Sends the raw caption to the UI thread, where onProgressUpdate decodes it again
                // for the views and closes the dialog.
                publishProgress("0", substring);
                return downloadMedia3;
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                e.printStackTrace();
                return null;
            }
        }


        /**
         * Handles only the "0" progress code; it fills captionView and tagsView the same way
         * doInBackground filled the media's description and tags.
         */
        @Override
        public void onProgressUpdate(String... strArr) {
            if (strArr[0].equals("0")) {
                captionView.setText(unescapeText(strArr[1]));
                tagsView.setText(extractTags(unescapeText(strArr[1])));
                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }

        /**
         * A non-null result is a freshly parsed page: it becomes currentMedia, is shown, and its
         * files are queued. A null result is either a database hit (mediaFound true and lastMedia
         * set), shown as 'Already Downloaded' with its stored caption, or a failure, shown as an
         * error toast with the card hidden.
         */
        @Override
        public void onPostExecute(DownloadMedia downloadMedia) {
            // networkType and priority are set on every request built below; globalNetworkType
            // goes into the client configuration.
            m_2 networkType = m_2.ALL;
            f.l.a.n_2 priority = f.l.a.n_2.HIGH;
            m_2 globalNetworkType = m_2.GLOBAL_OFF;
            if (progressDialog.isShowing() && progressDialog != null) {
                progressDialog.dismiss();
            }
            if (downloadMedia != null) {
                progressText.setText("0%");
                currentMedia = downloadMedia;
                showMedia(DownloadFragment.this, currentMedia);
                // Uses the same "null" text test as showMedia to choose the gallery path; a single
                // item takes the else branch.
                if (downloadMedia.getNodeList() != null && !downloadMedia.getNodeList().equalsIgnoreCase("null")) {
                    Log.d("DownloadFragment", "onPostExecute: " + downloadMedia.getNodeList());
                    DownloadFragment downloadFragment = DownloadFragment.this;
                    // nodeIndex, totalNodes and the progress bar restart for each gallery.
                    downloadFragment.hasLocalMedia = false;
                    downloadFragment.nodeIndex = 0;
                    downloadFragment.downloadProgress.setProgress(0);
                    downloadFragment.nodes = downloadFragment.currentMedia.getNodeArrayList(downloadMedia.getNodeList());
                    downloadFragment.totalNodes = downloadFragment.nodes.size();
                    // Download client configuration
                    Context applicationContext = downloadFragment.requireContext().getApplicationContext();
                    f.l.b.e_2 defaultDownloader = f.l.a.z.b.h;
                    f.l.b.q logger = f.l.a.z.b.j;
                    f.l.b.j_2 fileServerDownloader = f.l.a.z.b.i;
                    Objects.requireNonNull(applicationContext, "appContext");
                    Objects.requireNonNull(applicationContext, "appContext");
                    String tempDirectory = Utils.getTempDirectory(applicationContext);
                    f.l.b.b storageResolver = new f.l.b.b(applicationContext, tempDirectory);
                    f.l.a.o prioritySort = f.l.a.z.b.f_4;
                    // The logger is turned off in both cases; if it is an h_2 whose tag is
                    // "fetch2", the tag is replaced by the same "LibGlobalFetchLib" string that
                    // the configuration receives.
                    if (logger instanceof h_2) {
                        logger.setEnabled(false);
                        String str2 = ((h_2) logger).b;
                        if (Objects.equals(str2, "fetch2")) {
                            str2 = "LibGlobalFetchLib";
                        }
                        ((h_2) logger).b = str2;
                    } else {
                        logger.setEnabled(false);
                    }
                    Objects.requireNonNull(applicationContext, "appContext");
                    // The single-file branch builds the same settings again, so a change here must
                    // be made there too.
                    f.l.a.e_2 configuration = new f.l.a.e_2(applicationContext, "LibGlobalFetchLib", 1, 2000L, false, defaultDownloader, globalNetworkType, logger, true, true, fileServerDownloader, false, true, storageResolver, null, null, null, prioritySort, null, 300000L, true, -1, true, null);
                    f.l.a.d_2 fetch = f.l.a.d_2.a_4.a(configuration);
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < downloadFragment.nodes.size(); i++) {
                        Node node = downloadFragment.nodes.get(i);
                        // Creates the save folder under the external storage root if it does not
                        // exist yet.
                        File file = new File(Environment.getExternalStorageDirectory(), downloadFragment.saveDirectory);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // The name is the current time in milliseconds plus the node's index (so
                        // nodes queued within one millisecond get files of their own), then ".jpg"
                        // for an image node or ".mp4" for a video node. The source is
                        // display_url or video_url to match.
                        String valueOf = String.valueOf(System.currentTimeMillis() + i);
                        String str3 = !node.is_video ? valueOf + ".jpg" : valueOf + ".mp4";
                        valueOf = !node.is_video ? node.display_url : node.video_url;
                        // For three nodes (image, video, image) queued within one millisecond t,
                        // the files are t.jpg, t+1.mp4 and t+2.jpg inside saveDirectory.
                        String str4 = file.getAbsolutePath() + "/" + str3;
                        f.l.a.q request = new f.l.a.p(valueOf, str4);
                        request.e = priority;
                        request.f_4 = networkType;
                        arrayList.add(request);
                    }

                    // All requests are enqueued together, and onMultipleDownloaded receives the
                    // queued list; GalleryDownloadListener is attached right after and given this
                    // DownloadMedia so it can follow the batch.
                    f.l.b.m_2 onEnqueued = (f.l.b.m_2<List>) list -> downloadFragment.onMultipleDownloaded(list);
                    f.l.a.v.c fetchImpl = (f.l.a.v.c) fetch;
                    fetchImpl.c(arrayList, onEnqueued, null);
                    fetchImpl.a(new GalleryDownloadListener(downloadFragment, downloadMedia));
                    Log.d("DownloadFragment", "downloadMultipleFiles: " + downloadMedia.getNodeList());
                } else {
                    DownloadFragment downloadFragment = DownloadFragment.this;
                    downloadFragment.downloadProgress.setProgress(0);
                    Context applicationContext2 = downloadFragment.requireContext().getApplicationContext();
                    f.l.b.e_2 defaultDownloader2 = f.l.a.z.b.h;
                    f.l.b.q logger2 = f.l.a.z.b.j;
                    f.l.b.j_2 fileServerDownloader2 = f.l.a.z.b.i;
                    Objects.requireNonNull(applicationContext2, "appContext");
                    Objects.requireNonNull(applicationContext2, "appContext");
                    String tempDirectory2 = Utils.getTempDirectory(applicationContext2);
                    f.l.b.b storageResolver2 = new f.l.b.b(applicationContext2, tempDirectory2);
                    f.l.a.o prioritySort2 = f.l.a.z.b.f_4;
                    if (logger2 instanceof h_2) {
                        logger2.setEnabled(false);
                        String str6 = ((h_2) logger2).b;
                        if (Objects.equals(str6, "fetch2")) {
                            str6 = "LibGlobalFetchLib";
                        }
                        ((h_2) logger2).b = str6;
                    } else {
                        logger2.setEnabled(false);
                    }
                    Objects.requireNonNull(applicationContext2, "appContext");
                    f.l.a.e_2 configuration2 = new f.l.a.e_2(applicationContext2, "LibGlobalFetchLib", 1, 2000L, false, defaultDownloader2, globalNetworkType, logger2, true, true, fileServerDownloader2, false, true, storageResolver2, null, null, null, prioritySort2, null, 300000L, true, -1, true, null);
                    f.l.a.d_2 fetch2 = f.l.a.d_2.a_4.a(configuration2);

                    File file2 = new File(Environment.getExternalStorageDirectory(), downloadFragment.saveDirectory);
                    if (!file2.exists()) {
                        file2.mkdirs();
                    }
                    String valueOf2 = String.valueOf(System.currentTimeMillis());
                    // A single item is named with the current milliseconds only: .jpg with
                    // getImgUrl as source for an image, .mp4 with getVideoUrl for a video.
                    String str7 = downloadMedia.isImage() ? valueOf2 + ".jpg" : valueOf2 + ".mp4";
                    valueOf2 = downloadMedia.isImage() ? downloadMedia.getImgUrl() : downloadMedia.getVideoUrl();
                    String str8 = file2.getAbsolutePath() + "/" + str7;
                    f.l.a.q request = new f.l.a.p(valueOf2, str8);
                    request.e = priority;
                    request.f_4 = networkType;
                    // The one request is enqueued as a single-element list, with showError as
                    // error callback and onFileCompleted passed for completion;
                    // SingleDownloadListener is then attached with this DownloadMedia.
                    f.l.b.m_2 onCompleted = (f.l.b.m_2<f.l.a.p>) DownloadFragment::onFileCompleted;
                    f.l.b.m_2 onError = (f.l.b.m_2<f.l.a.c>) error -> downloadFragment.showError(error);
                    f.l.a.v.c fetchImpl2 = (f.l.a.v.c) fetch2;
                    fetchImpl2.c(java.util.Collections.singletonList(request), new f.l.a.v.i_2<>(fetchImpl2, onError, onCompleted), onError);
                    fetchImpl2.a(new SingleDownloadListener(downloadFragment, downloadMedia));

                }
                // The download card is shown on both branches once the requests are queued.
                downloadCard.setVisibility(View.VISIBLE);
            } else {
                downloadCard.setVisibility(View.GONE);
                // The card is hidden first; only a database hit with a stored record shows it
                // again.
                if (!mediaFound) {
                    Toast.makeText(hostActivity, "Error Please try again later.", Toast.LENGTH_SHORT).show();
                } else if (lastMedia != null) {
                    downloadCard.setVisibility(View.VISIBLE);
                    progressText.setText("Already Downloaded");
                    captionView.setText(lastMedia.getDesc());
                    Toast.makeText(hostActivity, "Already Exists...", Toast.LENGTH_SHORT).show();
                    try {
                        showMedia(DownloadFragment.this, lastMedia);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }


    /**
     * Stores a DownloadMedia in the database when no record with its URL exists yet, then
     * broadcasts a refresh. The first argument must be non-null, and its URL is the lookup key.
     */
    public class SaveMediaTask extends AsyncTask<DownloadMedia, Void, Void> {
        public SaveMediaTask() {
        }

        @Override
        public Void doInBackground(DownloadMedia... downloadMediaArr) {
            // isAdded guards requireActivity, which throws once the fragment is detached; a
            // detached fragment saves nothing.
            if (isAdded()) {
                Dao m = DatabaseHolder.getInstance(requireActivity()).database.mediaDao();
                String url = downloadMediaArr[0].getUrl();
                // Checking by URL first keeps at most one record per URL, so saving the same URL
                // again changes nothing.
                if (((MediaDao) m).findByUrl(url) == null) {
                    m = DatabaseHolder.getInstance(requireActivity()).database.mediaDao();
                    DownloadMedia downloadMedia = downloadMediaArr[0];
                    MediaDao mediaDao = ((MediaDao) m);
                    // The insert runs in a transaction; endTransaction in the finally block
                    // commits only if setTransactionSuccessful was reached, and rolls back if the
                    // insert threw.
                    mediaDao.__db.beginTransaction();
                    try {
                        mediaDao.__insertionAdapterOfDownloadMedia.insert(downloadMedia);
                        mediaDao.__db.setTransactionSuccessful();
                    } finally {
                        mediaDao.__db.endTransaction();
                    }
                }
            }
            return null;
        }


        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // Sends the local broadcast action "com.refresh" so receivers registered for it with
            // LocalBroadcastManager can reload; nothing is sent once the fragment is detached.
            if (isAdded()) {
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireActivity());
                String str = HistoryFragment.REFRESH_ACTION;
                broadcastManager.sendBroadcast(new Intent("com.refresh"));
            }
        }
    }
}
