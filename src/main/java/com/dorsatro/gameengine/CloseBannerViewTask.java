/*
 * Wraps a banner wrapper's close call in a Runnable so it can be posted to another thread, such as
 * the UI thread.
 */
package com.dorsatro.gameengine;

/**
 * Runnable that closes the wrapped banner view when run.
 */
class CloseBannerViewTask implements Runnable{
    final AnyThinkNativeRectManager.BannerViewWrapper holder;
    final AnyThinkNativeRectManager controller;

    CloseBannerViewTask(AnyThinkNativeRectManager.BannerViewWrapper holder, AnyThinkNativeRectManager controller) {
        this.holder = holder;
        this.controller = controller;
    }

    @Override
    public void run() {
        // Any view removal or cleanup is whatever BannerViewWrapper.close does; nothing else
        // happens here.
        holder.close();
    }
}
