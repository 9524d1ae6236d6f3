/*
 * Shows the nend standard interstitial in the given activity and logs the name of the returned
 * result. Every result, whether shown, already showing, frequency-limited or not yet loaded, takes
 * the same branch, so the switch only logs and nothing is retried.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.util.Log;

import net.nend.android.NendAdInterstitial;

class NendInterstitialShowTask implements Runnable{
    final NendAdManager manager;
    final Activity activity;

    NendInterstitialShowTask(NendAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        NendAdInterstitial.NendAdInterstitialShowResult result = NendAdInterstitial.showAd(activity);
        switch (result) {
            case AD_SHOW_SUCCESS:
            case AD_SHOW_ALREADY:
            case AD_FREQUENCY_NOT_RECHABLE:
            case AD_REQUEST_INCOMPLETE:
            case AD_LOAD_INCOMPLETE:
            case AD_DOWNLOAD_INCOMPLETE:
            default:
                Log.d("AdsNend", "NendAdInterstitialShowResult " + result.name());
                break;
        }
    }
}
