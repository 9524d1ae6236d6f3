/*
 * Hides one banner from AdManager's list on the thread it is posted to.
 */
package com.dorsatro.gameengine;

/**
 * Hides the first ADG banner with this id. An unknown id does nothing.
 */
class HideAdBannerRunnable implements Runnable
{
    final AdManager holder;
    final int bannerId;

    HideAdBannerRunnable(AdManager iParent, int iBannerId)
    {
        this.holder = iParent;
        this.bannerId = iBannerId;
    }

    public void run()
    {
        for (AdManager.AdBanner banner : this.holder.banners)
        {
            if (banner.getId() == this.bannerId)
            {
                banner.hide();
                // break stops at the first match, so a second banner with the same id stays shown.
                break;
            }
        }
    }
}
