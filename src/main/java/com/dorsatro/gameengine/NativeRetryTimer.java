/*
 * Waits once for the given time and then calls the wrapper's retry method; ticks are ignored, so
 * only the end of the countdown matters.
 */
package com.dorsatro.gameengine;

import android.os.CountDownTimer;

class NativeRetryTimer extends CountDownTimer {

    final AnyThinkNativeRectManager.BannerViewWrapper holder;

    NativeRetryTimer(AnyThinkNativeRectManager.BannerViewWrapper holder, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.holder = holder;
    }

    @Override
    public void onFinish() {
        holder.retry();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
