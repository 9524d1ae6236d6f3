/*
 * Obtains a rewarded video ad object for the application and stores it in the holder's separate
 * rewardedVideoAltAd field. It then attaches a SecondaryVideoListener that keeps this loader, and
 * loads the given unit with the holder's request. The listener is in place before loading starts,
 * so it is ready for the load's callbacks.
 */
package com.dorsatro.gameengine;

import android.util.Log;

import com.dorsatro.herothrow.SmartApplication;
import com.google.android.gms.ads.MobileAds;

class SecondaryVideoLoader implements Runnable
{
    final AdMobManager holder;
    final String adUnitId;

    SecondaryVideoLoader(AdMobManager iParent, String iAdUnitId)
    {
        this.holder = iParent;
        this.adUnitId = iAdUnitId;
    }

    public void run()
    {
        this.holder.rewardedVideoAltAd = MobileAds.getRewardedVideoAdInstance(SmartApplication.getInstance());
        this.holder.rewardedVideoAltAd.setRewardedVideoAdListener(new SecondaryVideoListener(this));
        this.holder.rewardedVideoAltAd.loadAd(this.adUnitId, this.holder.buildAdRequest());
        Log.i("AdsAdmob", "Start loading video. " + this.adUnitId);
    }
}
