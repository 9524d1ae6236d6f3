// Stand-in for the AdMob SDK's interstitial: it keeps its unit, listener and state and loads
// nothing; deliverLoad() plays the network delivering an ad, show() opens a loaded one.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private int loadCount;
    private boolean loaded;
    private boolean showing;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        // Only counts and clears the loaded flag; no request goes out and no listener event
        // follows, unlike the SDK.
        loadCount++;
        loaded = false;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void deliverLoad() {
        loaded = true;
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            showing = true;
            adListener.onAdOpened();
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
