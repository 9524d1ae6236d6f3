/*
 * Shows AdMob's alternate rewarded video or reports a failure to the game.
 */
package com.dorsatro.gameengine;

/**
 * Same as ShowRewardedRunnable for the alternate rewarded video.
 */
class ShowRewardedAltRunnable implements Runnable
{
    final AdMobManager holder;

    ShowRewardedAltRunnable(AdMobManager iParent)
    {
        this.holder = iParent;
    }

    public void run()
    {
        // No null check is made, so rewardedVideoAltAd must exist before this runs.
        // SecondaryVideoListener's inherited close callback releases the lock taken here.
        if (this.holder.rewardedVideoAltAd.isLoaded())
        {
            this.holder.rewardedVideoAltReady = false;
            CommonFunction.getInstance().setAppSessionLock(true);
            this.holder.rewardedVideoAltAd.show();
        }
        else
        {
            CommonFunction.onAdsInterstitialFailed();
        }
    }
}
