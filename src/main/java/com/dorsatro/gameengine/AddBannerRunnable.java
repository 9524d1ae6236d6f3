/*
 * Builds a BannerManager.BannerAd for one spot from the holder's publisher and media ids, with the
 * given visibility, and appends it to the holder's banner list when run.
 */
package com.dorsatro.gameengine;

class AddBannerRunnable implements Runnable
{
    final BannerManager holder;
    final String spotId;
    final boolean visible;

    AddBannerRunnable(BannerManager iParent, String iSpotId, boolean iVisible)
    {
        this.holder = iParent;
        this.spotId = iSpotId;
        this.visible = iVisible;
    }

    public void run()
    {
        BannerManager.BannerAd banner = this.holder.new BannerAd(this.holder.publisherId, this.holder.mediaId, this.spotId, this.visible);
        this.holder.banners.add(banner);
    }
}
