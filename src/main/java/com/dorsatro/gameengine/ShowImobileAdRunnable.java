/*
 * Asks the i-mobile SDK to show the ad for the banner's spot id in the given activity when run.
 */
package com.dorsatro.gameengine;

import android.app.Activity;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

class ShowImobileAdRunnable implements Runnable
{
    final BannerManager.BannerAd holder;
    final Activity activity;

    ShowImobileAdRunnable(BannerManager.BannerAd iBanner, Activity iActivity)
    {
        this.holder = iBanner;
        this.activity = iActivity;
    }

    public void run()
    {
        ImobileSdkAd.showAd(this.activity, this.holder.spotId);
    }
}
