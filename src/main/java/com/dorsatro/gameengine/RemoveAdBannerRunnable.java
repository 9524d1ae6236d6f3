/*
 * Removes one banner from AdManager by id, both from the view tree and from the list.
 */
package com.dorsatro.gameengine;

import android.view.ViewGroup;

import java.util.Iterator;

/**
 * Destroys the first ADG banner with this id, takes its container off the ads layout and drops it
 * from the list. An unknown id does nothing.
 */
class RemoveAdBannerRunnable implements Runnable
{
    final AdManager holder;
    final int bannerId;

    RemoveAdBannerRunnable(AdManager iParent, int iBannerId)
    {
        this.holder = iParent;
        this.bannerId = iBannerId;
    }

    public void run()
    {
        // An explicit iterator is used because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        Iterator<AdManager.AdBanner> iterator = this.holder.banners.iterator();
        while (iterator.hasNext())
        {
            AdManager.AdBanner banner = iterator.next();
            if (banner.getId() == this.bannerId)
            {
                banner.destroy();
                ViewGroup parent = (ViewGroup) banner.container.getParent();
                // A container that was never attached, or is already detached, has no parent.
                // Detaching is then skipped, but the banner still leaves the list.
                if (parent != null)
                {
                    parent.removeView(banner.container);
                }
                iterator.remove();
                // Only the first match is removed, so a duplicate id needs a second call.
                break;
            }
        }
    }
}
