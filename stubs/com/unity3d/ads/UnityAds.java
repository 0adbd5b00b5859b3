// Stand-in for the Unity Ads SDK (not served here): it records initialisation; no placement is ever ready.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    public static String gameId;

    public static void initialize(Activity activity, String gameId) {
        UnityAds.gameId = gameId;
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    /**
     * Shows nothing, while the SDK plays the ad.
     */
    public static void show(Activity activity, String placementId) {
    }
}
