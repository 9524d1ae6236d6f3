/*
 * Makes the wrapper's ad view visible. If the view has no parent, it is first added to the app's
 * ads layout with the wrapper's layout params. The parent check matters because Android rejects
 * adding a view that already has one.
 */
package com.dorsatro.gameengine;

import android.view.View;
import android.widget.FrameLayout;

import com.dorsatro.herothrow.SmartApplication;

class ShowAdViewTask implements Runnable {
    final AnyThinkNativeRectManager.BannerViewWrapper holder;

    ShowAdViewTask(AnyThinkNativeRectManager.BannerViewWrapper holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        FrameLayout layout = SmartApplication.getInstance().getAdsLayout();
        if(layout != null) {
            if(holder.adView.getParent() == null) {
                layout.addView(holder.adView, holder.layoutParams);
            }
        }
        holder.adView.setVisibility(View.VISIBLE);
    }
}
