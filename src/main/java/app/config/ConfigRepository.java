/*
 * Keeps the remote config and a few settings in one private preferences file, writing through a
 * single editor created with the instance. Building any instance also records the application
 * context in a static field. Code without a context reads the config through that field, so an
 * instance must be built before that code runs.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnolor.models.AdsModel;
import com.google.gson.Gson;

/**
 * The stored remote config (the "ads" document as JSON) and the app's few settings, kept in the
 * "prodownloader" preferences file. A missing or unreadable config reads as a default AdsModel.
 */
public class ConfigRepository {
    public static final String PREF_NAME = "prodownloader";
    /**
     * Every key starts with PREF_NAME, so all keys share the file name as a prefix.
     */
    public final String adsModelKey = PREF_NAME + "ADS_MODEL";
    public final String warningKey = PREF_NAME + "WARNING";
    public final String howManyDownloadKey = PREF_NAME + "HOW_MANY_DOWNLOAD";
    public final String notificationKey = PREF_NAME + "NOTIFICATION";
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;
    /** The application, for code that reads the config without a context (f.g.a.d.b0.k_2). */
    public static Context appContext;

    public ConfigRepository(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        appContext = context.getApplicationContext();
    }

    public AdsModel getConfig() {
        try {
            // A missing key, a null parse result or any parse exception all give a fresh default,
            // so callers never receive null.
            AdsModel model = new Gson().fromJson(preferences.getString(adsModelKey, ""), AdsModel.class);
            return model == null ? new AdsModel() : model;
        } catch (Exception e) {
            return new AdsModel();
        }
    }

    public void setAdsModel(String json) {
        // commit() writes to storage before it returns.
        editor.putString(adsModelKey, json).commit();
    }

    public void setNotificationEnabled(boolean enabled) {
        editor.putBoolean(notificationKey, enabled).commit();
    }
}
