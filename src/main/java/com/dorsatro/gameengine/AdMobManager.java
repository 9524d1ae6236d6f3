/*
 * Keeps one process-wide manager for banner slots, interstitial slots and two rewarded video ads,
 * built on the Google Mobile Ads SDK. Most public actions first check the initialized flag and
 * then post a runnable to the current activity's UI thread, so views and ads are created and
 * changed only there. Those runnables read and write the package-visible lists and flags directly.
 * The readiness queries instead read the same state on the caller's thread. initialize must
 * succeed first, while an activity exists; until then every other call returns early or reports
 * false.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorsatro.herothrow.SmartApplication;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;
import java.util.List;

public class AdMobManager
{
    /**
     * One banner ad inside its own transparent FrameLayout. The constructor sizes it, places it
     * and starts loading it; visible and paused only record what the methods below last did.
     */
    class BannerSlot {
        AdView adView;
        FrameLayout layout;
        boolean visible;
        boolean paused = false;
        private int bannerId;
        private float anchorX;
        private float anchorY;
        private float baseWidth;
        private float baseHeight;
        private float refWidth;
        private float refHeight;
        private float screenWidth;
        private float screenHeight;

        /**
         * Runs on the UI thread because it builds views. The slot starts hidden, so it stays
         * invisible until makeVisible runs, even after its ad loads.
         */
        BannerSlot(int bannerId,
                   String adUnitId,
                   float anchorX,
                   float anchorY,
                   float width,
                   float height,
                   float refWidth,
                   float refHeight,
                   float screenWidth,
                   float screenHeight,
                   boolean isTablet)
        {
            ContextWrapper context = SmartApplication.getInstance();

            this.bannerId = bannerId;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.baseWidth = width;
            this.baseHeight = height;
            this.refWidth = refWidth;
            this.refHeight = refHeight;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;

            visible = false;
            layout = new FrameLayout(context);
            layout.setVisibility(View.INVISIBLE);
            layout.setBackgroundColor(Color.TRANSPARENT);

            // adjust banner size to screen size
            float dWidth = AdUtils.dpToPx(context, (int) width);
            float dHeight = AdUtils.dpToPx(context, (int) height);
            float factor;
            // The ratio is height over width, so landscape and squat portrait screens (for example
            // 1024x1280 gives 1.25) fit by height, and tall screens fit by width. In the width
            // branch, bannerWidth = dWidth * factor reduces to 2 * width / refWidth * screenWidth:
            // width 320, refWidth 960 and screenWidth 1080 give 720 px. bannerHeight then keeps
            // the dHeight/dWidth proportion.
            if (screenHeight / screenWidth < 1.5f)
            {
                factor = (2.0f * height / refHeight * screenHeight) / dHeight;
            }
            else
            {
                factor = (2.0f * width / refWidth * screenWidth) / dWidth;
            }
            // The int casts truncate, so sizes can come out a pixel short.
            int bannerWidth = (int) (dWidth * factor);
            int bannerHeight = (int) (dHeight * factor);

            adView = new AdView(context);
            adView.setAdUnitId(adUnitId);

            // rescale adView to match density and banner size
            float scale = bannerWidth / context.getResources().getDisplayMetrics().density / baseWidth;

            if (isTablet)
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            else
                adView.setAdSize(AdSize.BANNER);

            adView.setScaleX(scale);
            adView.setScaleY(scale);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.width = bannerWidth;
            layoutParams.height = bannerHeight;

            // Maps the anchor from reference units to screen pixels and centres the banner on it.
            // Y is measured up from the bottom edge, so anchorY 0 puts the banner's centre on the
            // bottom of the screen. The integer halving drops odd pixels.
            layout.setX((anchorX / refWidth * screenWidth) - (bannerWidth / 2));
            layout.setY(screenHeight - (bannerHeight / 2) - (anchorY / refHeight * screenHeight));

            // The listener gets this slot and the manager, so load callbacks can update both.
            adView.setAdListener(new BannerAdListener(this, AdMobManager.this, bannerId, adUnitId));

            // Loading starts before the view is attached to any layout.
            adView.loadAd(buildAdRequest());

            // The same params object sizes both the ad inside the slot and the slot inside the
            // shared ads layout.
            layout.addView(adView, layoutParams);

            FrameLayout adsLayout = SmartApplication.getInstance().getAdsLayout();
            // With no ads layout the slot is never attached, and later visibility changes show
            // nothing.
            if (adsLayout != null) {
                adsLayout.addView(layout, layoutParams);
            }
        }

        public void resume()
        {
            // The flag is cleared even when there is no ad view to resume.
            paused = false;
            if (adView != null)
            {
                adView.resume();
            }
        }

        public void makeVisible()
        {
            visible = true;
            layout.setVisibility(View.VISIBLE);
            if (adView != null)
            {
                // Asks for a new layout so an ad that loaded while the slot was invisible gets
                // measured when it appears.
                adView.requestLayout();
            }
        }

        public int getId()
        {
            return bannerId;
        }

        public void makeHidden()
        {
            visible = false;
            layout.setVisibility(View.INVISIBLE);
        }

        public void destroy()
        {
            adView.destroy();
        }

        public void pause()
        {
            paused = true;
            if (adView != null)
            {
                adView.pause();
            }
        }
    } // BannerSlot

    /**
     * One interstitial ad per unit id, which starts loading as soon as it is constructed. canShow
     * starts true and is cleared when the ad is shown, which blocks a second show. In this file
     * closed is set only by the constructor and is read by isInterstitialReady.
     */
    class InterstitialSlot {
        boolean showOnLoad;
        boolean canShow;
        boolean closed;
        InterstitialAd ad;
        String adUnitId;

        InterstitialSlot(String adUnitId, boolean showOnLoad) {
            SmartApplication context = SmartApplication.getInstance();

            this.adUnitId = adUnitId;
            this.showOnLoad = showOnLoad;
            canShow = true;
            closed = false;
            ad = new InterstitialAd(context);
            ad.setAdUnitId(adUnitId);
            ad.setAdListener(new InterstitialAdListener(this, AdMobManager.this));
            ad.loadAd(buildAdRequest());
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public boolean isClosed() {
            return closed;
        }

        /**
         * Overwrites showOnLoad with timeRestricted, then releases the app session lock. The lock
         * is taken again only when a loaded ad is actually shown. If the ad is not loaded or
         * canShow is false, the failure callback fires at once, but only when timeRestricted is
         * true.
         */
        public void showIfReady(boolean timeRestricted) {
            if (ad != null) {
                showOnLoad = timeRestricted;

                CommonFunction.getInstance().setAppSessionLock(false);
                if (ad.isLoaded() && canShow) {
                    CommonFunction.getInstance().setAppSessionLock(true);
                    canShow = false;
                    ad.show();
                } else if (showOnLoad) {
                    CommonFunction.onAdsInterstitialFailed();
                }
            }
        }
    } // InterstitialSlot

    private static AdMobManager instance;
    private boolean initialized = false;
    /**
     * Both lists stay null until initialize runs. Methods that touch them return early while
     * initialized is false.
     */
    List<BannerSlot> banners = null;
    List<InterstitialSlot> interstitials = null;
    RewardedVideoAd rewardedVideoAd = null;
    RewardedVideoAd rewardedVideoAltAd = null;
    boolean interstitialEnabled = true;
    boolean rewardedPaused = false;
    /**
     * This flag and rewardedVideoAltReady below back the two readiness queries. Nothing in this
     * class sets either of them.
     */
    boolean rewardedVideoReady = false;
    boolean bannerEnabled = true;
    boolean bannersPaused = false;
    boolean rewardedVideoAltReady = false;

    private AdMobManager()
    {
    }

    /**
     * Called by each slot constructor, so every load uses the current consent state.
     */
    final AdRequest buildAdRequest()
    {
        AdRequest.Builder builder = new AdRequest.Builder();

        // Registers one fixed device as a test device on every request.
        builder.addTestDevice("EBB079FA3BECF22592944B7E6B270503");

        // Only the non-personalized status adds the npa extra with value 1; every other status
        // sends the request without extras.
        if (ConsentInformation.getInstance(SmartApplication.getInstance()).getConsentStatus() == ConsentStatus.NON_PERSONALIZED)
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    /**
     * Does nothing, without reporting anything, when the manager is uninitialized, the alternate
     * ad is null or no activity is current.
     */
    public void showRewardedAltVideo()
    {
        if (!initialized)
        {
            return;
        }
        if (rewardedVideoAltAd != null)
        {
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null)
            {
                activity.runOnUiThread(new ShowRewardedAltRunnable(this));
            }
        }
    }

    public void showRewardedVideo()
    {
        if (!initialized)
        {
            return;
        }
        if (rewardedVideoAd != null)
        {
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null)
            {
                activity.runOnUiThread(new ShowRewardedRunnable(this));
            }
        }
    }

    /**
     * Synchronized so that two concurrent first calls cannot both start initialization. The lists
     * are replaced before anything is posted, so later calls see empty lists rather than null.
     * initialized becomes true only when an activity exists, and it is set before the posted
     * InitializeAdsRunnable has run. A call made with no activity leaves the manager
     * uninitialized, and the next call retries with fresh lists.
     */
    public synchronized void initialize(String appId)
    {
        if (initialized)
        {
            return;
        }

        banners = new ArrayList<>();
        interstitials = new ArrayList<>();

        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(new InitializeAdsRunnable(this, appId));

            initialized = true;
        }

    }

    public void onDestroy()
    {
        if (!initialized)
        {
            return;
        }

        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(new DestroyAdsRunnable(this));
        }
    }

    public void onPause()
    {
        if (!initialized)
        {
            return;
        }

        Log.d("AdsAdmob", "onPause");
        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(new PauseAdsRunnable(this));
        }
    }

    public void onResume()
    {
        if (!initialized)
        {
            return;
        }

        Log.d("AdsAdmob", "onResume");
        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(new ResumeAdsRunnable(this));
        }
    }

    /**
     * Created lazily on the first call. Synchronization ensures that only one instance is ever
     * built.
     */
    public static synchronized AdMobManager getInstance()
    {
        if (instance == null)
        {
            instance = new AdMobManager();
        }
        return instance;
    }

    public void hideBanner(int bannerId)
    {
        if (!initialized)
        {
            return;
        }

        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(new HideBannerRunnable(this, bannerId));
        }
    }

    /**
     * Scans the list on the caller's thread. An empty unit id matches every slot, and any other id
     * must match exactly. The method returns true as soon as a matching slot's closed flag is set,
     * and false when no slot matches.
     */
    public boolean isInterstitialReady(String adUnitId)
    {
        if (!initialized)
        {
            return false;
        }

        if (adUnitId.isEmpty())
        {
            for (InterstitialSlot slot : interstitials)
            {
                if (slot.isClosed())
                {
                    return true;
                }
            }
        }
        else
        {
            for (InterstitialSlot slot : interstitials)
            {
                if (!slot.getAdUnitId().contentEquals(adUnitId))
                {
                    continue;
                }
                if (slot.isClosed())
                {
                    return true;
                }
            } // for
        } // if

        return false;
    }

    public void showBanner(int bannerId,
                           String adUnitId,
                           float anchorX,
                           float anchorY,
                           float width,
                           float height,
                           float refWidth,
                           float refHeight,
                           float screenWidth,
                           float screenHeight,
                           boolean isTablet)
    {
        if (!initialized)
        {
            return;
        }

        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(new ShowBannerRunnable(this,
                    bannerId,
                    adUnitId,
                    anchorX,
                    anchorY,
                    width,
                    height,
                    refWidth,
                    refHeight,
                    screenWidth,
                    screenHeight,
                    isTablet));
        }
    }

    /**
     * Adds an interstitial slot for this ad unit, which starts loading at once. A unit that has a
     * slot already keeps it.
     */
    public void createInterstitial(String adUnitId)
    {
        if (!initialized)
        {
            return;
        }

        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(new CreateInterstitialRunnable(this, adUnitId));
        }
    }

    /**
     * The slot is looked up on the caller's thread, and only the first slot with an exactly
     * matching unit id is posted. An unknown unit id does nothing.
     */
    public void showInterstitial(String adUnitId, boolean timeRestricted)
    {
        if (!initialized)
        {
            return;
        }

        for (InterstitialSlot slot : interstitials)
        {
            if (!slot.getAdUnitId().contentEquals(adUnitId))
            {
                continue;
            }

            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null)
            {
                activity.runOnUiThread(new ShowInterstitialRunnable(this, slot, timeRestricted));
                break;
            }
        }
    }

    public void removeBanner(int bannerId)
    {
        if (!initialized)
        {
            return;
        }

        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(new RemoveBannerRunnable(this, bannerId));
        }
    }

    /**
     * Reads the flag without going through the UI thread, so the answer can lag behind runnables
     * that are still queued.
     */
    public boolean isRewardedReady()
    {
        if (!initialized)
        {
            return false;
        }

        // rewarded video slot
        return rewardedVideoAd != null && rewardedVideoReady;
    }

    public void loadInterstitial(String adUnitId)
    {
        if (!initialized)
        {
            return;
        }

        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(new PrimaryVideoLoader(this, adUnitId));
        }

    }

    public void setBannerVisible(String adUnitId, boolean visible)
    {
        if (!initialized)
        {
            return;
        }
        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(new SetBannerVisibleRunnable(this, adUnitId, visible));
        }
    }

    /**
     * Same as isRewardedReady, but for the alternate ad and its own ready flag.
     */
    public boolean isRewardedAltReady()
    {
        if (!initialized)
        {
            return false;
        }

        // alt rewarded video slot
        return rewardedVideoAltAd != null && rewardedVideoAltReady;
    }

    public void loadBanner(String adUnitId)
    {
        if (!initialized)
        {
            return;
        }

        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(new SecondaryVideoLoader(this, adUnitId));
        }

    }

}
