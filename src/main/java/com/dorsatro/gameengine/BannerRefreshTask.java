/*
 * Refreshes the parent's current ad only when its banner id still equals the captured id, so a
 * stale task for a replaced banner does nothing.
 */
package com.dorsatro.gameengine;

class BannerRefreshTask implements Runnable{
    final AnyThinkNativeRectManager parent;
    final int bannerId;

    BannerRefreshTask(AnyThinkNativeRectManager parent, int bannerId) {
        this.parent = parent;
        this.bannerId = bannerId;
    }

    @Override
    public void run() {
        if(parent.currentAd.getBannerId() == this.bannerId) {
            parent.currentAd.refresh();
        }
    }
}
