/*
 * Clears AdMobManager's paused flags and resumes each banner and rewarded video object when the
 * activity resumes.
 */
package com.dorsatro.gameengine;

import com.dorsatro.herothrow.SmartApplication;

/**
 * Resumes every banner view and both rewarded videos.
 */
class ResumeAdsRunnable implements Runnable
{
    final AdMobManager holder;

    ResumeAdsRunnable(AdMobManager iParent)
    {
        this.holder = iParent;
    }

    public void run()
    {
        // The flag is cleared even when the banners list is empty.
        this.holder.bannersPaused = false;
        for (AdMobManager.BannerSlot slot : this.holder.banners)
        {
            slot.resume();
        }
        this.holder.rewardedPaused = false;
        // Each video may still be null, so each is checked; resume gets the application, not the
        // activity.
        if (this.holder.rewardedVideoAd != null)
        {
            this.holder.rewardedVideoAd.resume(SmartApplication.getInstance());
        }
        if (this.holder.rewardedVideoAltAd != null)
        {
            this.holder.rewardedVideoAltAd.resume(SmartApplication.getInstance());
        }
    }
}
