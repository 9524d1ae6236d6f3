/*
 * Initializes MobileAds with the application and the app id that the game passes in, then logs the
 * id.
 */
package com.dorsatro.gameengine;

import android.util.Log;

import com.dorsatro.herothrow.SmartApplication;
import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ad SDK with the game's app id.
 */
class InitializeAdsRunnable implements Runnable
{
    final AdMobManager holder;
    final String appId;

    InitializeAdsRunnable(AdMobManager iParent, String iAppId)
    {
        this.holder = iParent;
        this.appId = iAppId;
    }

    public void run()
    {
        // Nothing here guards against a repeat run, so running it again initializes the SDK again.
        MobileAds.initialize(SmartApplication.getInstance(), this.appId);
        Log.i("AdsAdmob", "Initialized. " + this.appId);
    }
}
