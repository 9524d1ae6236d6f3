/*
 * Pauses each AdManager banner in list order; an empty list does nothing.
 */
package com.dorsatro.gameengine;

/**
 * Pauses every ADG banner.
 */
class PauseBannersRunnable implements Runnable
{
    final AdManager holder;

    PauseBannersRunnable(AdManager iParent)
    {
        this.holder = iParent;
    }

    public void run()
    {
        for (AdManager.AdBanner banner : this.holder.banners)
        {
            banner.pause();
        }
    }
}
