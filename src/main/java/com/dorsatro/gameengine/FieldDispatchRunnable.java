package com.dorsatro.gameengine;

/**
 * When run, calls show() on the slot's ad on whichever thread runs it.
 */
class FieldDispatchRunnable implements Runnable
{
    final AdSlotManager.AdSlot holder;

    FieldDispatchRunnable(AdSlotManager.AdSlot iField)
    {
        holder = iField;
    }
    public void run()
    {
        this.holder.ad.show();
    }
}
