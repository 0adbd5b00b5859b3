package app.callbacks;

import com.alnolor.activities.SplashScreenActivity;
import com.alnolor.models.AdsModel;

import f.g.a.c.k.e_2;
import f.g.c.m.f_2;
import f.g.c.m.w;
import f.g.e.j_2;
import app.config.ConfigRepository;

import java.util.ArrayList;

public class AdsConfigListener implements e_2 {
    public final ConfigRepository sessionManager;
    public final SplashScreenActivity activity;

    public AdsConfigListener(SplashScreenActivity activity, ConfigRepository sessionManager) {
        this.activity = activity;
        this.sessionManager = sessionManager;
    }

    @Override
    public void c(Object t) {
        AdsModel adsModel = null;
        w task = (w) t;
        if (((ArrayList) task.d()).size() > 0) {

            try {
                ArrayList<f_2> list= (ArrayList<f_2>) task.d();
                adsModel = list.get(0).b(AdsModel.class);
                sessionManager.setAdsModel(new j_2().g(adsModel));
                SplashScreenActivity.openNextScreen(activity, sessionManager);

            } catch (Exception e) {
                SplashScreenActivity.openNextScreen(activity, sessionManager);
            }

        }
    }

}
