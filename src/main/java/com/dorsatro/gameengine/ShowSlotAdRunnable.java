/*
 * Lets a slot's show be posted to another thread.
 */
package com.dorsatro.gameengine;

/**
 * When run, calls show() on the slot's ad on whichever thread runs it.
 */
class ShowSlotAdRunnable implements Runnable
{
    final AdSlotManager.AdSlot holder;

    ShowSlotAdRunnable(AdSlotManager.AdSlot iSlot)
    {
        holder = iSlot;
    }
    public void run()
    {
        // holder.ad is read at run time, so the slot's ad at that moment is the one shown.
        this.holder.ad.show();
    }
}
