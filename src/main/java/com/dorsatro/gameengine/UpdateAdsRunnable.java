/*
 * Tears down all of AdManager's banners.
 */
package com.dorsatro.gameengine;

/**
 * Destroys every ADG banner when the activity goes away and empties the list.
 */
class UpdateAdsRunnable implements Runnable
{
    final AdManager holder;

    UpdateAdsRunnable(AdManager iParent)
    {
        this.holder = iParent;
    }

    public void run()
    {
        for (AdManager.AdBanner banner : this.holder.banners)
        {
            banner.destroy();
        }
        // Cleared after every destroy, so a later hide or remove by id finds nothing.
        this.holder.banners.clear();
    }
}
