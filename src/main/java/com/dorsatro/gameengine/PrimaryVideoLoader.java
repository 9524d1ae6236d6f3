/*
 * Obtains a rewarded video ad object for the application and stores it in the holder's
 * rewardedVideoAd field. It then attaches a PrimaryVideoListener that keeps this loader, and
 * starts loading the given unit with the holder's request. The listener is set before loadAd, so
 * it is in place for the load's callbacks.
 */
package com.dorsatro.gameengine;

import android.util.Log;

import com.dorsatro.herothrow.SmartApplication;
import com.google.android.gms.ads.MobileAds;

class PrimaryVideoLoader implements Runnable
{
    final AdMobManager holder;
    final String adUnitId;

    PrimaryVideoLoader(AdMobManager iParent, String iAdUnitId)
    {
        this.holder = iParent;
        this.adUnitId = iAdUnitId;
    }

    public void run()
    {
        this.holder.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(SmartApplication.getInstance());
        this.holder.rewardedVideoAd.setRewardedVideoAdListener(new PrimaryVideoListener(this));
        this.holder.rewardedVideoAd.loadAd(this.adUnitId, this.holder.buildAdRequest());
        Log.i("AdsAdmob", "Start loading video. " + this.adUnitId);
    }
}
