/*
 * Sets AdMobManager's paused flags and pauses each banner and rewarded video object when the
 * activity pauses.
 */
package com.dorsatro.gameengine;

import com.dorsatro.herothrow.SmartApplication;

/**
 * Pauses every banner view and both rewarded videos.
 */
class PauseAdsRunnable implements Runnable
{
    final AdMobManager holder;

    PauseAdsRunnable(AdMobManager iParent)
    {
        this.holder = iParent;
    }

    public void run()
    {
        // The flag is set even when the banners list is empty.
        this.holder.bannersPaused = true;
        for (AdMobManager.BannerSlot slot : this.holder.banners)
        {
            slot.pause();
        }
        this.holder.rewardedPaused = true;
        // Each video may still be null, so each is checked; pause gets the application, not the
        // activity.
        if (this.holder.rewardedVideoAd != null)
        {
            this.holder.rewardedVideoAd.pause(SmartApplication.getInstance());
        }
        if (this.holder.rewardedVideoAltAd != null)
        {
            this.holder.rewardedVideoAltAd.pause(SmartApplication.getInstance());
        }
    }
}
