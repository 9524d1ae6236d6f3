/*
 * Resumes each AdManager banner in list order; an empty list does nothing.
 */
package com.dorsatro.gameengine;

/**
 * Resumes every ADG banner.
 */
class ResumeBannersRunnable implements Runnable
{
    final AdManager holder;

    ResumeBannersRunnable(AdManager iParent)
    {
        this.holder = iParent;
    }

    public void run()
    {
        for (AdManager.AdBanner banner : this.holder.banners)
        {
            banner.resume();
        }
    }
}
