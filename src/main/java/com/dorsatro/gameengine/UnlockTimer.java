/*
 * A countdown that ignores its ticks and, when it finishes, sets canShow back to true on its
 * primary video slot, so the slot may show again only after the delay.
 */
package com.dorsatro.gameengine;

import android.os.CountDownTimer;

class UnlockTimer extends CountDownTimer {

        final VideoSlots.PrimarySlot owner;

        UnlockTimer(VideoSlots.PrimarySlot owner, long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
            this.owner = owner;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish()
        {
            owner.canShow = true;
        }
    }
