/*
 * Receives one AdMob banner's load events and writes them to the AdsAdmob log tag with the banner
 * id and ad unit, so log lines from several banners can be told apart.
 */
package com.dorsatro.gameengine;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Logs a banner's loads and failures. The SDK refreshes banners itself, so nothing is retried.
 */
class BannerAdListener extends AdListener
{
    final AdMobManager.BannerSlot slot;
    final AdMobManager manager;
    final int bannerId;
    final String adUnitId;

    /**
     * Each banner gets its own listener, built with that banner's id and ad unit.
     */
    BannerAdListener(AdMobManager.BannerSlot iSlot, AdMobManager iManager, int iBannerId, String iAdUnitId)
    {
        this.slot = iSlot;
        this.manager = iManager;
        this.bannerId = iBannerId;
        this.adUnitId = iAdUnitId;
    }

    @Override
    public void onAdLoaded()
    {
        Log.d("AdsAdmob", "Banner loaded. id[" + this.bannerId + "] " + this.adUnitId);
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        // errorCode is logged as the raw integer the SDK passes and is not mapped to a name.
        Log.d("AdsAdmob", "Banner failed to load. id[" + this.bannerId + "] " + this.adUnitId + " code[" + errorCode + "]");
    }
}
