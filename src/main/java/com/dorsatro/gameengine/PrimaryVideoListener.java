/*
 * Listens to AdMob rewarded video events for one ad unit. ad() and setReady() are the only places
 * that name the primary video's fields. That lets SecondaryVideoListener override just those two
 * and reuse every callback. Opening, reward and closing are passed to the game through the
 * interstitial started, reward and closed callbacks.
 */
package com.dorsatro.gameengine;

import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Keeps rewardedVideoReady in step with the primary rewarded video and passes its opening, reward
 * and close to the game. On close the session lock is released and the next video starts loading.
 */
class PrimaryVideoListener implements RewardedVideoAdListener
{
    final AdMobManager holder;
    final String adUnitId;

    /**
     * Takes the holder and ad unit from the loader that requests the video.
     */
    PrimaryVideoListener(PrimaryVideoLoader iLoader)
    {
        this(iLoader.holder, iLoader.adUnitId);
    }

    /**
     * SecondaryVideoListener calls this directly because it has its own loader type.
     */
    PrimaryVideoListener(AdMobManager iHolder, String iAdUnitId)
    {
        this.holder = iHolder;
        this.adUnitId = iAdUnitId;
    }

    RewardedVideoAd ad()
    {
        return this.holder.rewardedVideoAd;
    }

    void setReady(boolean ready)
    {
        this.holder.rewardedVideoReady = ready;
    }

    @Override
    public void onRewardedVideoAdLoaded()
    {
        Log.i("AdsAdmob", "Video loaded. " + this.adUnitId);
        setReady(true);
    }

    @Override
    public void onRewardedVideoAdOpened()
    {
        // Ready is cleared on open as well as on close, so the flag is false for as long as the
        // video plays.
        setReady(false);
        CommonFunction.onAdsInterstitialStarted();
    }

    @Override
    public void onRewarded(RewardItem reward)
    {
        // The reward type and amount are only logged; the game's callback receives neither.
        Log.i("AdsAdmob", "Rewarded. " + reward.getType() + " " + reward.getAmount());
        CommonFunction.onAdsInterstitialReward();
    }

    @Override
    public void onRewardedVideoAdClosed()
    {
        setReady(false);
        // The lock is released and the game told of the close before the reload is requested.
        CommonFunction.getInstance().setAppSessionLock(false);
        CommonFunction.onAdsInterstitialClosed();
        // Goes through ad(), so when this runs in the subclass the alternate video reloads its own
        // object.
        ad().loadAd(this.adUnitId, this.holder.buildAdRequest());
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode)
    {
        Log.i("AdsAdmob", "Video failed to load. " + this.adUnitId + " code[" + errorCode + "]");
        // No retry is made here; the flag simply stays false.
        setReady(false);
    }
}
