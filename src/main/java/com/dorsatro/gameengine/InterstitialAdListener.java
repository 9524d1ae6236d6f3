/*
 * Tracks one InterstitialSlot's state from AdMob callbacks and reports opening and closing to the
 * game through CommonFunction's native callbacks.
 */
package com.dorsatro.gameengine;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Keeps the slot's closed flag true while a loaded ad waits unshown, which is what
 * isInterstitialReady reads. On close the slot can show again, the session lock is released and
 * the next ad starts loading.
 */
class InterstitialAdListener extends AdListener
{
    final AdMobManager.InterstitialSlot slot;
    final AdMobManager manager;

    InterstitialAdListener(AdMobManager.InterstitialSlot iSlot, AdMobManager iManager)
    {
        this.slot = iSlot;
        this.manager = iManager;
    }

    @Override
    public void onAdLoaded()
    {
        Log.d("AdsAdmob", "Interstitial loaded. " + this.slot.getAdUnitId());
        this.slot.closed = true;
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        Log.d("AdsAdmob", "Interstitial failed to load. " + this.slot.getAdUnitId() + " code[" + errorCode + "]");
        this.slot.closed = false;
    }

    @Override
    public void onAdOpened()
    {
        // Cleared on open so the ad on screen no longer counts as ready.
        this.slot.closed = false;
        CommonFunction.onAdsInterstitialStarted();
    }

    @Override
    public void onAdClosed()
    {
        // Within this listener, canShow is set to true only here.
        this.slot.canShow = true;
        // The lock is released before the game hears of the close, so the game's handler already
        // sees it off.
        CommonFunction.getInstance().setAppSessionLock(false);
        CommonFunction.onAdsInterstitialClosed();
        // Every close starts the next load for the same slot. If that load fails, closed stays
        // false and the slot is not ready.
        this.slot.ad.loadAd(this.manager.buildAdRequest());
    }
}
