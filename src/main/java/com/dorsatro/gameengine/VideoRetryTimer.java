/*
 * At the end of the countdown, clears the holder's loading flag, which onFailedToLoad left set,
 * and asks for a new load; without that reset requestLoad would do nothing.
 */
package com.dorsatro.gameengine;

import android.os.CountDownTimer;

class VideoRetryTimer extends CountDownTimer {

    final NendAdManager.InterstitialVideoHolder holder;

    VideoRetryTimer(NendAdManager.InterstitialVideoHolder holder, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.holder = holder;
    }

    @Override
    public void onFinish() {
        holder.loading = false;
        holder.requestLoad();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
