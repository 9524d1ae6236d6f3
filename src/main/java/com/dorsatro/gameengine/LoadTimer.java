/*
 * A countdown that ignores its ticks and, when it finishes, calls load on the ad of its secondary
 * video slot, so the slot is reloaded after the given delay.
 */
package com.dorsatro.gameengine;

import android.os.CountDownTimer;

class LoadTimer extends CountDownTimer {

        final VideoSlots.SecondarySlot owner;

        LoadTimer(VideoSlots.SecondarySlot owner, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.owner = owner;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            owner.ad.load();
        }
    } // LoadTimer
