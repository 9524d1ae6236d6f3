/*
 * Carries the game's banner request to the thread it is posted to for AdManager. There it builds
 * an AdBanner, records it in the shared banners list and shows it. Anchor and size are in the
 * game's reference coordinates and go to AdBanner together with the reference and screen sizes.
 */
package com.dorsatro.gameengine;

/**
 * Builds the banner, which attaches itself to the ads layout, adds it to the manager's list and
 * shows it.
 */
class CreateBannerRunnable implements Runnable
{
    /**
     * Must be the manager whose banners list the other ADG runnables search by id.
     */
    final AdManager holder;
    final int bannerId;
    final String adId;
    final float anchorX;
    final float anchorY;
    final float baseWidth;
    final float baseHeight;
    final float refWidth;
    final float refHeight;
    final float screenWidth;
    final float screenHeight;
    final boolean usePartsResponse;

    CreateBannerRunnable(AdManager iParent, int iBannerId, String iAdId, float iAnchorX, float iAnchorY, float iBaseWidth, float iBaseHeight, float iRefWidth, float iRefHeight, float iScreenWidth, float iScreenHeight, boolean iUsePartsResponse)
    {
        this.holder = iParent;
        this.bannerId = iBannerId;
        this.adId = iAdId;
        this.anchorX = iAnchorX;
        this.anchorY = iAnchorY;
        this.baseWidth = iBaseWidth;
        this.baseHeight = iBaseHeight;
        this.refWidth = iRefWidth;
        this.refHeight = iRefHeight;
        this.screenWidth = iScreenWidth;
        this.screenHeight = iScreenHeight;
        this.usePartsResponse = iUsePartsResponse;
    }

    public void run()
    {
        // AdBanner is an inner class, so it is created through holder, which binds it to that
        // manager.
        AdManager.AdBanner banner = this.holder.new AdBanner(this.bannerId, this.adId, this.anchorX, this.anchorY, this.baseWidth, this.baseHeight, this.refWidth, this.refHeight, this.screenWidth, this.screenHeight, this.usePartsResponse);
        // Added before show, so a hide or remove posted after this runnable finds it by id.
        // Duplicate ids are not checked, and hide and remove act only on the first match.
        this.holder.banners.add(banner);
        banner.show();
    }
}
