/*
 * Reuses every callback of the primary listener by overriding only the two field accessors.
 */
package com.dorsatro.gameengine;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * PrimaryVideoListener for the alternate rewarded video: it works on rewardedVideoAltAd and
 * rewardedVideoAltReady.
 */
class SecondaryVideoListener extends PrimaryVideoListener
{
    SecondaryVideoListener(SecondaryVideoLoader iLoader)
    {
        super(iLoader.holder, iLoader.adUnitId);
    }

    /**
     * This override also decides which object onRewardedVideoAdClosed reloads.
     */
    @Override
    RewardedVideoAd ad()
    {
        return this.holder.rewardedVideoAltAd;
    }

    @Override
    void setReady(boolean ready)
    {
        // Only rewardedVideoAltReady changes here, so the two videos' ready flags stay
        // independent.
        this.holder.rewardedVideoAltReady = ready;
    }
}
