/*
 * Handles a tap on one AdAdapter card: a real ad opens its URL, a non-ad entry titled "instagram"
 * in any letter case starts InstaActivity with autodownload set, and any other non-ad title does
 * nothing.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alnolor.activities.InstaActivity;
import com.alnolor.models.CustomAds;

import app.nativeads.AppUtils;

public class AdClickListener implements View.OnClickListener {
    public final AdAdapter adapter;
    public final CustomAds ad;

    public AdClickListener(AdAdapter adapter, CustomAds customAds) {
        this.adapter = adapter;
        this.ad = customAds;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // For non-ad entries the title must not be null, since equalsIgnoreCase is called on it.
        if (!this.ad.isAd) {
            if (!this.ad.title.equalsIgnoreCase("facebook") && this.ad.title.equalsIgnoreCase("instagram")) {
                Intent intent = new Intent(this.adapter.context, InstaActivity.class);
                intent.putExtra("autodownload", true);
                this.adapter.context.startActivity(intent);
                return;
            }
            return;
        }
        // The cast throws ClassCastException unless the adapter was created with an Activity
        // context.
        AppUtils.openUrl((Activity) this.adapter.context, this.ad.url);
    }
}
