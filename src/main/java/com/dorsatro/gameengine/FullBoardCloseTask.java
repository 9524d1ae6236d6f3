package com.dorsatro.gameengine;

/**
 * Runnable that closes the wrapped banner view when run.
 */
class FullBoardCloseTask implements Runnable{
    final AnyThinkNativeRectManager.BannerViewWrapper holder;
    final AnyThinkNativeRectManager controller;

    FullBoardCloseTask(AnyThinkNativeRectManager.BannerViewWrapper holder, AnyThinkNativeRectManager controller) {
        this.holder = holder;
        this.controller = controller;
    }

    @Override
    public void run() {
        holder.close();
    }
}
