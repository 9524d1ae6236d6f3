/*
 * Makes an AdMob banner visible by id and creates its BannerSlot on first use. The layout
 * arguments are read only when the slot is new.
 */
package com.dorsatro.gameengine;

/**
 * Shows the banner with this id, placing a new slot in the ads layout first when there is none.
 */
class ShowBannerRunnable implements Runnable
{
    final AdMobManager holder;
    final int bannerId;
    final String adUnitId;
    final float anchorX;
    final float anchorY;
    final float width;
    final float height;
    final float refWidth;
    final float refHeight;
    final float screenWidth;
    final float screenHeight;
    final boolean isTablet;

    ShowBannerRunnable(AdMobManager iParent, int iBannerId, String iAdUnitId, float iAnchorX, float iAnchorY, float iWidth, float iHeight, float iRefWidth, float iRefHeight, float iScreenWidth, float iScreenHeight, boolean iIsTablet)
    {
        this.holder = iParent;
        this.bannerId = iBannerId;
        this.adUnitId = iAdUnitId;
        this.anchorX = iAnchorX;
        this.anchorY = iAnchorY;
        this.width = iWidth;
        this.height = iHeight;
        this.refWidth = iRefWidth;
        this.refHeight = iRefHeight;
        this.screenWidth = iScreenWidth;
        this.screenHeight = iScreenHeight;
        this.isTablet = iIsTablet;
    }

    public void run()
    {
        for (AdMobManager.BannerSlot slot : this.holder.banners)
        {
            // An existing slot keeps its first position, size and ad unit; the new arguments are
            // ignored.
            if (slot.getId() == this.bannerId)
            {
                slot.makeVisible();
                return;
            }
        }
        // BannerSlot is an inner class, so it is built through holder. It gets the game's anchor
        // and size in reference coordinates along with the reference and screen sizes and
        // isTablet.
        AdMobManager.BannerSlot slot = this.holder.new BannerSlot(this.bannerId, this.adUnitId, this.anchorX, this.anchorY, this.width, this.height, this.refWidth, this.refHeight, this.screenWidth, this.screenHeight, this.isTablet);
        // Added before makeVisible, so hide, remove and visibility runnables posted later can find
        // it.
        this.holder.banners.add(slot);
        slot.makeVisible();
    }
}
