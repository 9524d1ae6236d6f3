/*
 * Places banner ads from the ADG SDK over the game, at sizes and positions given in the game's own
 * reference coordinates. Callers get the single manager from getInstance and must call init first;
 * until then every other public method returns without doing anything. Each banner or lifecycle
 * call also returns quietly when the application has no current activity. Otherwise it hands its
 * work, with this manager, to a runnable posted to that activity's UI thread, since Android views
 * may only be touched there. AdBanner builds one banner's hidden container and ADG view, and its
 * NativeAdListener fills the container when a native ad arrives.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.dorsatro.herothrow.SmartApplication;
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGSettings;

import java.util.ArrayList;
import java.util.List;

public class AdManager
{
    private static AdManager instance;
    private boolean initialized = false;

    /**
     * One banner: a transparent container holding a started ADG view, sized and placed once in the
     * constructor, then shown, hidden, paused or resumed.
     */
    class AdBanner
    {
        private int id;

        /**
         * Banner centre in reference coordinates, with Y counted up from the bottom.
         */
        private float anchorX;
        private float anchorY;
        /**
         * Design size in dp; refWidth and refHeight are the reference screen these values belong
         * to, and screenWidth and screenHeight are the real screen in pixels.
         */
        private float baseWidth;
        private float baseHeight;
        private float refWidth;
        private float refHeight;
        private float screenWidth;
        private float screenHeight;
        private boolean visible;
        /**
         * Read by NativeAdListener when a load fails: while true, the ad view is not restarted.
         */
        boolean paused;
        FrameLayout container;
        ADG adView;

        AdBanner(int iBannerId,
                  String adId,
                  float anchX,
                  float anchY,
                  float bWidth,
                  float bHeight,
                  float rWidth,
                  float rHeight,
                  float sWidth,
                  float sHeight,
                  boolean usePartsResponse)
        {
            this.paused = false;

            this.id = iBannerId;
            this.anchorX = anchX;
            this.anchorY = anchY;
            this.baseWidth = bWidth;
            this.baseHeight = bHeight;
            this.refWidth = rWidth;
            this.refHeight = rHeight;
            this.screenWidth = sWidth;
            this.screenHeight = sHeight;
            this.visible = false;

            SmartApplication app = SmartApplication.getInstance();
            container = new FrameLayout(app);
            container.setVisibility(View.INVISIBLE);
            container.setBackgroundColor(Color.TRANSPARENT);

            float frameWidthPx = AdUtils.dpToPx(app, (int) bWidth);
            float frameHeightPx = AdUtils.dpToPx(app, (int) bHeight);
            float scale;
            // Screens less than 1.5 times taller than wide scale by height, and taller ones scale
            // by width; for 1080x1920 the ratio is about 1.78, so the width branch runs.
            if (sHeight / sWidth < 1.5f)
            {
                scale = sHeight * (2.0f * bHeight / rHeight) / frameHeightPx;
            }
            else
            {
                // With sWidth 1080, bWidth 300, rWidth 640 and a frameWidthPx of 900, scale is
                // 1080*0.9375/900 = 1.125, so the frame becomes 1012 px, which is 2*bWidth/rWidth
                // of the screen width.
                scale = sWidth * (2.0f * bWidth / rWidth) / frameWidthPx;
            }
            // Both sides use one scale, so the frame keeps the base width-to-height ratio.
            int frameWidth = (int)(frameWidthPx * scale);
            int frameHeight = (int)(frameHeightPx * scale);

            this.adView = new ADG(app);
            adView.setLocationId(adId);
            // Scaled frame width in dp over the base width; 1012 px at density 3 gives 337.3/300,
            // about 1.124.
            float adScale = frameWidth / app.getResources().getDisplayMetrics().density/ bWidth;
            // Free frame size in dp, rounded up: with the numbers above it is 338 wide and
            // ceil(250*1.124) = 282 tall for a bHeight of 250.
            ADG.AdFrameSize size = ADG.AdFrameSize.FREE.setSize((int)Math.ceil(frameWidth / app.getResources().getDisplayMetrics().density), (int)Math.ceil(bHeight * adScale));
            adView.setAdFrameSize(size);

            adView.setAdScale(adScale);
            adView.setReloadWithVisibilityChanged(false);
            adView.setFillerRetry(false);
            adView.setUsePartsResponse(usePartsResponse);
            adView.setInformationIconViewDefault(false);

            // Test mode follows the boolean meta-data entry debug_build and stays off when the
            // package lookup fails.
            boolean debugBuild = false;
            try
            {
                ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                debugBuild = appInfo.metaData.getBoolean("debug_build", false);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }

            adView.setEnableTestMode(debugBuild);
            adView.start();

            // The WRAP_CONTENT values are replaced by the exact frame size, and this one params
            // object serves both the ad view in the container and the container in the ads layout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.width = frameWidth;
            params.height = frameHeight;
            // Maps the anchor to screen pixels and subtracts half the frame (integer division),
            // which centres the frame on the anchor.
            container.setX(anchorX/refWidth*screenWidth - frameWidth/2);
            // Flipped because the anchor counts up from the bottom while view Y counts down; an
            // anchorY of 0 puts the frame centre on the bottom edge.
            container.setY(screenHeight - frameHeight/2 - anchorY/refHeight*screenHeight);

            // The listener gets the same base size and scale, so the native layout it builds
            // matches this frame.
            adView.setAdListener(new NativeAdListener(this, AdManager.this, adView, app, bWidth, bHeight, scale));

            container.addView(adView, params);

            // Without an ads layout, the ad still starts but nothing is attached to the screen.
            FrameLayout view = app.getAdsLayout();
            if(view != null)
                view.addView(container, params);

            visible = false;
            container.setVisibility(View.INVISIBLE);
        }

        /**
         * Sets paused before stopping, so a failure callback that comes afterwards does not
         * restart the ad.
         */
        public void pause()
        {
            this.paused = true;
            if(this.adView != null)
                this.adView.stop();
        }

        public void resume()
        {
            this.paused = false;
            if(this.adView != null)
                this.adView.start();
        }

        /**
         * The ad view is laid out again now that its container is visible.
         */
        public void show()
        {
            this.visible = true;
            this.container.setVisibility(View.VISIBLE);
            if(this.adView != null)
                this.adView.requestLayout();
        }

        public int getId()
        {
            return this.id;
        }

        public void hide()
        {
            this.visible = false;
            this.container.setVisibility(View.INVISIBLE);
        }

        /**
         * Only the ADG view is released; this method does not remove the container from the ads
         * layout.
         */
        public void destroy()
        {
            this.adView.destroyAdView();
        }
    }

    /**
     * Created by init and null until then.
     */
    List<AdBanner> banners = null;

    private AdManager()
    {
    }

    /**
     * A second call returns at once, so the list is created only once.
     */
    public synchronized void init()
    {
        if (this.initialized)
        {
            return;
        }

        this.banners = new ArrayList<>();

        ADGSettings.setGeolocationEnabled(false);

        this.initialized = true;
    }

    public void onPause()
    {
        if (!this.initialized)
        {
            return;
        }

        Log.d("AdsAdGeneration", "onPause");

        Activity activity = SmartApplication.getInstance().getActivity();
        if(activity == null)
            return;

        activity.runOnUiThread(new PauseBannersRunnable(this));
    }

    public void onResume()
    {
        if (!this.initialized)
        {
            return;
        }

        Log.d("AdsAdGeneration", "onResume");

        Activity activity = SmartApplication.getInstance().getActivity();
        if(activity == null)
            return;

        activity.runOnUiThread(new ResumeBannersRunnable(this));
    }

    public void onDestroy()
    {
        if (!this.initialized)
        {
            return;
        }

        Activity activity = SmartApplication.getInstance().getActivity();
        if(activity == null)
            return;

        activity.runOnUiThread(new UpdateAdsRunnable(this));
    }

    /**
     * Synchronized, so concurrent first calls share one lazily created instance.
     */
    public static synchronized AdManager getInstance()
    {
        if (AdManager.instance == null)
        {
            AdManager.instance = new AdManager();
        }

        return AdManager.instance;
    }

    /**
     * Takes the same arguments as the AdBanner constructor and hands them unchanged to a
     * CreateBannerRunnable.
     */
    public void createBanner(int bannerId,
                             String adId,
                             float anchorX,
                             float anchorY,
                             float bWidth,
                             float bHeight,
                             float rWidth,
                             float rHeight,
                             float sWidth,
                             float sHeight,
                             boolean usePartsResponse)
    {
        if (!this.initialized)
        {
            return;
        }

        Activity activity = SmartApplication.getInstance().getActivity();
        if(activity == null)
            return;

        activity.runOnUiThread(new CreateBannerRunnable(this,
                        bannerId,
                        adId,
                        anchorX, anchorY,
                        bWidth, bHeight,
                        rWidth, rHeight,
                        sWidth, sHeight,
                        usePartsResponse));
    }

    public void removeBanner(int bannerId)
    {
        if (!this.initialized)
        {
            return;
        }

        Activity activity = SmartApplication.getInstance().getActivity();
        if(activity == null)
            return;

        activity.runOnUiThread(new RemoveAdBannerRunnable(this, bannerId));
    }

    public void hideBanner(int bannerId)
    {
        if (!this.initialized)
        {
            return;
        }

        Activity activity = SmartApplication.getInstance().getActivity();
        if(activity == null)
            return;

        activity.runOnUiThread(new HideAdBannerRunnable(this, bannerId));
    }
}
