/*
 * Releases AdMob banner and rewarded video resources on teardown.
 */
package com.dorsatro.gameengine;

import com.dorsatro.herothrow.SmartApplication;

/**
 * Destroys every banner view and both rewarded videos when the activity goes away.
 */
class DestroyAdsRunnable implements Runnable
{
    final AdMobManager holder;

    DestroyAdsRunnable(AdMobManager iParent)
    {
        this.holder = iParent;
    }

    public void run()
    {
        // Slots are destroyed but stay in the list; nothing here removes them.
        for (AdMobManager.BannerSlot slot : this.holder.banners)
        {
            slot.destroy();
        }
        // Either rewarded video may never have been created, so each is null-checked. destroy is
        // given the application, not the activity.
        if (this.holder.rewardedVideoAd != null)
        {
            this.holder.rewardedVideoAd.destroy(SmartApplication.getInstance());
        }
        if (this.holder.rewardedVideoAltAd != null)
        {
            this.holder.rewardedVideoAltAd.destroy(SmartApplication.getInstance());
        }
    }
}
