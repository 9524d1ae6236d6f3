/*
 * Calls loadAd on the wrapper's native loader each time it runs.
 */
package com.dorsatro.gameengine;

class NendRefreshTask implements Runnable {
    final AnyThinkNativeRectManager.BannerViewWrapper holder;

    NendRefreshTask(AnyThinkNativeRectManager.BannerViewWrapper holder) {
        this.holder = holder;
    }

    @Override
    public void run(){
        holder.nativeLoader.loadAd();
    }
}
