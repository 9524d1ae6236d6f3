/*
 * A countdown that ignores its ticks and, when it finishes, calls preload on the ad of its primary
 * video slot, so the preload is deferred by the given delay.
 */
package com.dorsatro.gameengine;

import android.os.CountDownTimer;

class PreloadTimer extends CountDownTimer {

        final VideoSlots.PrimarySlot owner;

        PreloadTimer(VideoSlots.PrimarySlot owner, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.owner = owner;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            owner.ad.preload();
        }
    } // PreloadTimer
