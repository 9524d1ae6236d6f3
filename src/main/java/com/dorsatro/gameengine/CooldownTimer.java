/*
 * Clears the slot's coolingDown flag once the countdown ends; the ticks in between do nothing.
 */
package com.dorsatro.gameengine;

import android.os.CountDownTimer;

class CooldownTimer extends CountDownTimer
{
    final AdSlotManager.AdSlot slot;

    CooldownTimer(AdSlotManager.AdSlot iSlot, long iMillisInFuture, long iCountDownInterval)
    {
        super(iMillisInFuture, iCountDownInterval);
        this.slot = iSlot;
    }

    public void onFinish()
    {
        this.slot.coolingDown = false;
    }

    public void onTick(long millisUntilFinished) {}
}
