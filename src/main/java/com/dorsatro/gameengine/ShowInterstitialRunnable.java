/*
 * Hands a show request for one InterstitialSlot to the thread it is posted to.
 */
package com.dorsatro.gameengine;

/**
 * Shows the slot's interstitial if it is ready.
 */
class ShowInterstitialRunnable implements Runnable
{
    final AdMobManager holder;
    final AdMobManager.InterstitialSlot slot;
    final boolean timeRestricted;

    ShowInterstitialRunnable(AdMobManager iParent, AdMobManager.InterstitialSlot iSlot, boolean iTimeRestricted)
    {
        this.holder = iParent;
        this.slot = iSlot;
        this.timeRestricted = iTimeRestricted;
    }

    public void run()
    {
        // timeRestricted is passed through unchanged; showIfReady decides whether anything is
        // shown.
        this.slot.showIfReady(this.timeRestricted);
    }
}
