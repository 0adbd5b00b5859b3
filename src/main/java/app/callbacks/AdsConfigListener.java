/*
 * Handles a successful Firestore query for ad settings by mapping the first returned document to
 * an AdsModel, storing it as JSON through the ConfigRepository and then moving the splash screen
 * on. Every path reaches the same openNextScreen call: documents found, none found, or mapping or
 * saving throwing. So a missing or unreadable ad config never holds up the splash.
 */
package app.callbacks;

import com.alnolor.activities.SplashScreenActivity;
import com.alnolor.models.AdsModel;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import app.config.ConfigRepository;

import java.util.ArrayList;

public class AdsConfigListener implements OnSuccessListener {
    public final ConfigRepository sessionManager;
    public final SplashScreenActivity activity;

    public AdsConfigListener(SplashScreenActivity activity, ConfigRepository sessionManager) {
        this.activity = activity;
        this.sessionManager = sessionManager;
    }

    @Override
    public void onSuccess(Object t) {
        AdsModel adsModel = null;
        QuerySnapshot task = (QuerySnapshot) t;
        // An empty result skips parsing entirely and the next screen opens with whatever ad model
        // was stored before.
        if (((ArrayList) task.getDocuments()).size() > 0) {

            try {
                ArrayList<DocumentSnapshot> list= (ArrayList<DocumentSnapshot>) task.getDocuments();
                // Only the first document is read; any further documents in the result are
                // ignored.
                adsModel = list.get(0).toObject(AdsModel.class);
                sessionManager.setAdsModel(new Gson().toJson(adsModel));
                SplashScreenActivity.openNextScreen(activity, sessionManager);

            } catch (Exception e) {
                SplashScreenActivity.openNextScreen(activity, sessionManager);
            }

        } else {
            SplashScreenActivity.openNextScreen(activity, sessionManager);
        }
    }

}
