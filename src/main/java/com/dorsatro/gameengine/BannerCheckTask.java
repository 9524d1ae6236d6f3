/*
 * Shows the parent's current ad only if its banner id still equals the id captured when this task
 * was made, so a task outliving a banner switch does nothing.
 */
package com.dorsatro.gameengine;

class BannerCheckTask implements Runnable {
    final AnyThinkNativeRectManager parent;
    final int bannerId;

    BannerCheckTask(AnyThinkNativeRectManager parent, int bannerId) {
        this.parent = parent;
        this.bannerId = bannerId;
    }

    @Override
    public void run() {
        System.out.println("AdsAnyThinkNativeRect IAB id" + parent.currentAd.getBannerId() + " , input banner id "+bannerId);
        if(parent.currentAd.getBannerId() == this.bannerId) {
            parent.currentAd.show();
        }

    }
}
