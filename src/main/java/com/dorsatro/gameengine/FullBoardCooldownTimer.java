/*
 * Counts down once and, when the time runs out, sets the owning full-board holder's cooldownOver
 * flag so showAd may show the board again; ticks do nothing.
 */
package com.dorsatro.gameengine;

import android.os.CountDownTimer;

class FullBoardCooldownTimer extends CountDownTimer {

    final NendAdManager.FullBoardAdHolder owner;

    FullBoardCooldownTimer(NendAdManager.FullBoardAdHolder owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.cooldownOver = true;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
