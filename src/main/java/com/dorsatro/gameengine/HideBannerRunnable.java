/*
 * Hides one banner from AdMobManager's list on the thread it is posted to.
 */
package com.dorsatro.gameengine;

/**
 * Hides the first banner with this id. An unknown id does nothing.
 */
class HideBannerRunnable implements Runnable
{
    final AdMobManager holder;
    final int bannerId;

    HideBannerRunnable(AdMobManager iParent, int iBannerId)
    {
        this.holder = iParent;
        this.bannerId = iBannerId;
    }

    public void run()
    {
        for (AdMobManager.BannerSlot slot : this.holder.banners)
        {
            if (slot.getId() == this.bannerId)
            {
                slot.makeHidden();
                // break stops at the first match, so a second slot with the same id stays shown.
                break;
            }
        }
    }
}
