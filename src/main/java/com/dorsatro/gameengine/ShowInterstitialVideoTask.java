/*
 * Shows the holder's nend video in the stored activity; NendAdManager posts this task to the UI
 * thread after the holder reports ready.
 */
package com.dorsatro.gameengine;

import android.app.Activity;

class ShowInterstitialVideoTask implements Runnable {

    final NendAdManager.InterstitialVideoHolder holder;
    final Activity activity;

    ShowInterstitialVideoTask (NendAdManager.InterstitialVideoHolder holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void run() {
        holder.video.showAd(activity);
    }
}
