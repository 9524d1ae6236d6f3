/*
 * Sets the visibility of the banner whose spot id matches when run. It searches the holder's list
 * in order and stops at the first match, so any later duplicates are untouched. If no spot
 * matches, nothing changes.
 */
package com.dorsatro.gameengine;

import java.util.Iterator;

class BannerStateRunnable implements Runnable
{
    final BannerManager holder;
    private final String spotId;
    private final boolean visible;

    BannerStateRunnable(BannerManager iParent, String iSpotId, boolean iVisible)
    {
        this.holder = iParent;
        this.spotId = iSpotId;
        this.visible = iVisible;
    }

    public void run()
    {
        Iterator<BannerManager.BannerAd> iterator = this.holder.banners.iterator();
        while (iterator.hasNext())
        {
            BannerManager.BannerAd banner = iterator.next();
            if (banner.getSpotId().contentEquals(this.spotId))
            {
                banner.setVisible(this.visible);
                break;
            }
        }
    }
}
