// Stand-in for the ADG (Ad Generation) SDK's ad view: it keeps its settings, listener and
// started state and loads nothing; a test plays the network through the listener.
package com.socdm.d.adgeneration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ADG extends FrameLayout {
    public enum AdFrameSize {
        FREE;

        public AdFrameSize setSize(int width, int height) {
            // Ignores the width and height and returns FREE unchanged.
            return this;
        }
    }

    private String locationId;
    private ADGListener adListener;
    private boolean testMode;
    private boolean started;
    private boolean destroyed;
    private View removeOnReload;

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationId() {
        return locationId;
    }

    /**
     * Ignored here, as are the setters below through setInformationIconViewDefault; in the SDK
     * they set how the ad is sized, shown and reloaded.
     */
    public void setAdFrameSize(AdFrameSize adFrameSize) {
    }

    public void setAdScale(float scale) {
    }

    public void setReloadWithVisibilityChanged(boolean reload) {
    }

    public void setFillerRetry(boolean retry) {
    }

    public void setUsePartsResponse(boolean usePartsResponse) {
    }

    public void setInformationIconViewDefault(boolean show) {
    }

    public void setEnableTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setAdListener(ADGListener adListener) {
        this.adListener = adListener;
    }

    public ADGListener getAdListener() {
        return adListener;
    }

    /** Starts loading: a view handed here by the last ad is taken off its parent, as on reload. */
    public void start() {
        started = true;
        if (removeOnReload != null && removeOnReload.getParent() != null) {
            ((ViewGroup) removeOnReload.getParent()).removeView(removeOnReload);
        }
        removeOnReload = null;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void destroyAdView() {
        started = false;
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setAutomaticallyRemoveOnReload(View view) {
        removeOnReload = view;
    }
}
