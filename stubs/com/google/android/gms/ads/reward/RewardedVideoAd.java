// Stand-in for the AdMob SDK's rewarded video: it keeps its unit, listener and state and loads
// nothing; deliverLoad() plays the network delivering a video, show() opens a loaded one.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private String adUnitId;
    private int loadCount;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return listener;
    }

    /**
     * Only records the unit and counts; no video is fetched and no listener event follows, unlike
     * the SDK.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        loadCount++;
        loaded = false;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void deliverLoad() {
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onRewardedVideoAdOpened();
        }
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
    }
}
