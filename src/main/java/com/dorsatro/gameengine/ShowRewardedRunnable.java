/*
 * Shows AdMob's primary rewarded video or reports a failure to the game.
 */
package com.dorsatro.gameengine;

/**
 * Shows the primary rewarded video if it has loaded, holding the session lock until it closes.
 * Otherwise the game is told that it failed.
 */
class ShowRewardedRunnable implements Runnable
{
    final AdMobManager holder;

    ShowRewardedRunnable(AdMobManager iParent)
    {
        this.holder = iParent;
    }

    public void run()
    {
        // Readiness is asked of the SDK's isLoaded, not of rewardedVideoReady. rewardedVideoAd
        // must exist, since unlike pause and destroy no null check is made.
        if (this.holder.rewardedVideoAd.isLoaded())
        {
            this.holder.rewardedVideoReady = false;
            CommonFunction.getInstance().setAppSessionLock(true);
            this.holder.rewardedVideoAd.show();
        }
        else
        {
            CommonFunction.onAdsInterstitialFailed();
        }
    }
}
