/*
 * Registers at most one AdMob interstitial slot per ad unit in AdMobManager's list.
 */
package com.dorsatro.gameengine;

/**
 * Adds an interstitial slot for this ad unit, which starts loading at once. A unit that has a
 * slot already is left as it is.
 */
class CreateInterstitialRunnable implements Runnable
{
    final AdMobManager holder;
    final String adUnitId;

    CreateInterstitialRunnable(AdMobManager iParent, String iAdUnitId)
    {
        this.holder = iParent;
        this.adUnitId = iAdUnitId;
    }

    public void run()
    {
        // This is a linear scan. With slots for units A and B already in the list, a request for B
        // returns without adding anything.
        for (AdMobManager.InterstitialSlot slot : this.holder.interstitials)
        {
            if (slot.getAdUnitId().contentEquals(this.adUnitId))
            {
                return;
            }
        }
        // Built through holder because InterstitialSlot is an inner class of AdMobManager.
        this.holder.interstitials.add(this.holder.new InterstitialSlot(this.adUnitId, false));
    }
}
