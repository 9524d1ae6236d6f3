/*
 * Removes one banner from AdMobManager by id, both from the view tree and from the list.
 */
package com.dorsatro.gameengine;

import android.view.ViewGroup;

import java.util.Iterator;

/**
 * Destroys the first banner with this id, takes its layout off the ads layout and drops it from
 * the list. An unknown id does nothing.
 */
class RemoveBannerRunnable implements Runnable
{
    final AdMobManager holder;
    final int bannerId;

    RemoveBannerRunnable(AdMobManager iParent, int iBannerId)
    {
        this.holder = iParent;
        this.bannerId = iBannerId;
    }

    public void run()
    {
        // An explicit iterator is used because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        Iterator<AdMobManager.BannerSlot> iterator = this.holder.banners.iterator();
        while (iterator.hasNext())
        {
            AdMobManager.BannerSlot slot = iterator.next();
            if (slot.getId() == this.bannerId)
            {
                slot.destroy();
                ViewGroup parent = (ViewGroup) slot.layout.getParent();
                // A layout that was never attached, or is already detached, has no parent.
                // Detaching is then skipped, but the slot still leaves the list.
                if (parent != null)
                {
                    parent.removeView(slot.layout);
                }
                iterator.remove();
                // Only the first match is removed, so a duplicate id needs a second call.
                break;
            }
        }
    }
}
