/*
 * Hides the wrapper's ad view and, when the app's ads layout exists and the view has a parent,
 * removes it from that layout; ShowAdViewTask adds it back.
 */
package com.dorsatro.gameengine;

import android.view.View;
import android.widget.FrameLayout;

import com.dorsatro.herothrow.SmartApplication;

class HideAdViewTask implements Runnable {
    final AnyThinkNativeRectManager.BannerViewWrapper holder;

    HideAdViewTask(AnyThinkNativeRectManager.BannerViewWrapper holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.adView.setVisibility(View.INVISIBLE);
        FrameLayout layout = SmartApplication.getInstance().getAdsLayout();
        if(layout != null) {
            if(holder.adView.getParent() != null) {
                layout.removeView(holder.adView);
            }
        }
    }
}
