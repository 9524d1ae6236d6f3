/*
 * Applies one visibility to AdMobManager's banners, matched by ad unit rather than by id.
 */
package com.dorsatro.gameengine;

/**
 * Shows or hides every banner of this ad unit.
 */
class SetBannerVisibleRunnable implements Runnable
{
    final AdMobManager holder;
    final String adUnitId;
    final boolean visible;

    SetBannerVisibleRunnable(AdMobManager iParent, String iAdUnitId, boolean iVisible)
    {
        this.holder = iParent;
        this.adUnitId = iAdUnitId;
        this.visible = iVisible;
    }

    public void run()
    {
        for (AdMobManager.BannerSlot slot : this.holder.banners)
        {
            // contentEquals compares characters. Every slot whose AdView has this unit is changed,
            // so two banners sharing a unit change together, and no match changes nothing.
            if (!slot.adView.getAdUnitId().contentEquals(this.adUnitId))
            {
                continue;
            }
            if (this.visible)
            {
                slot.makeVisible();
            }
            else
            {
                slot.makeHidden();
            }
        }
    }
}
