/*
 * Runs AdMobManager inside a freshly launched app and checks its banners, interstitials, rewarded
 * videos and consent handling. Each test first calls initialize, except the last, which checks
 * that calls made before it do nothing. The ad classes used here expose deliverLoad, getLoadCount
 * and listener getters, so a test can play the ad network's side. The engine's callbacks are
 * recorded by ShadowCommonFunction, and CommonFunction's session lock shows whether a full-screen
 * ad counts as on screen.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorsatro.herothrow.SmartApplication;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class AdMobManagerTest extends AppTest {
    /**
     * Gets the singleton, which AppTest clears before each test, and initializes it with an app
     * id; the first test reads that id back from MobileAds.
     */
    private AdMobManager initialized() {
        AdMobManager manager = AdMobManager.getInstance();
        manager.initialize("app-1");
        return manager;
    }

    /**
     * A fixed reward passed to onRewarded. Only the recorded "reward" callback is checked, never
     * its type or amount.
     */
    private static final RewardItem COINS = new RewardItem() {
        @Override
        public String getType() {
            return "coins";
        }

        @Override
        public int getAmount() {
            return 10;
        }
    };

    @Test
    public void bannersAreShownHiddenPausedAndRemovedById() {
        AdMobManager manager = initialized();
        assertEquals("app-1", MobileAds.getAppId());
        // Banner id 2 asks for 320x50, which gives AdSize.BANNER. Banner id 3 asks for 300x250,
        // which gives MEDIUM_RECTANGLE, as the asserts below show.
        manager.showBanner(2, "unit-b", 320, 100, 320, 50, 640, 1136, 1080, 1920, false);
        manager.showBanner(3, "unit-t", 320, 900, 300, 250, 640, 1136, 1080, 1920, true);
        // The banners list keeps show order, so index 0 is the banner with id 2.
        AdMobManager.BannerSlot slot = manager.banners.get(0);
        assertSame(SmartApplication.getInstance().getAdsLayout(), slot.layout.getParent());
        assertEquals(View.VISIBLE, slot.layout.getVisibility());
        assertSame(AdSize.BANNER, slot.adView.getAdSize());
        assertSame(AdSize.MEDIUM_RECTANGLE, manager.banners.get(1).adView.getAdSize());
        // A banner starts loading once, at the moment it is shown.
        assertEquals(1, slot.adView.getLoadCount());

        // Hiding by id makes the layout INVISIBLE, not GONE. setBannerVisible finds the same slot
        // by its unit id "unit-b".
        manager.hideBanner(2);
        assertEquals(View.INVISIBLE, slot.layout.getVisibility());
        manager.setBannerVisible("unit-b", true);
        assertEquals(View.VISIBLE, slot.layout.getVisibility());
        // Pausing the activity reaches the banner's AdView through the lifecycle, and resuming
        // undoes it.
        controller.pause();
        assertTrue(slot.adView.isPaused());
        controller.resume();
        assertFalse(slot.adView.isPaused());

        // Removing destroys the view and detaches its layout, while the banner with id 3 stays in
        // the list.
        manager.removeBanner(2);
        assertTrue(slot.adView.isDestroyed());
        assertNull(slot.layout.getParent());
        assertEquals(1, manager.banners.size());
        // Destroying the activity also destroys the banners still held.
        controller.pause().stop().destroy();
        assertTrue(manager.banners.get(0).adView.isDestroyed());
    }

    @Test
    public void interstitialIsReadyWhenLoadedAndTellsTheGameAroundItsShow() {
        AdMobManager manager = initialized();
        manager.createInterstitial("unit-i");
        // Creating the same unit twice keeps a single slot.
        manager.createInterstitial("unit-i");
        assertEquals(1, manager.interstitials.size());
        AdMobManager.InterstitialSlot slot = manager.interstitials.get(0);
        assertFalse(manager.isInterstitialReady("unit-i"));

        slot.ad.deliverLoad();
        assertTrue(manager.isInterstitialReady("unit-i"));
        // An empty unit id matches any loaded interstitial, and an unknown id gives false.
        assertTrue(manager.isInterstitialReady(""));
        assertFalse(manager.isInterstitialReady("unit-x"));

        // Showing sets the session lock and clears readiness. onAdClosed releases the lock and
        // starts a new load, so the load count goes from 1 to 2.
        manager.showInterstitial("unit-i", true);
        assertTrue(slot.ad.isShowing());
        assertTrue(CommonFunction.getInstance().getAppSessionLock());
        assertFalse(manager.isInterstitialReady("unit-i"));
        slot.ad.getAdListener().onAdClosed();
        assertFalse(CommonFunction.getInstance().getAppSessionLock());
        assertEquals(2, slot.ad.getLoadCount());

        // Trace: the first show gave "started" and the close gave "closed". The show with false
        // adds nothing, and the show with true while the reload is still undelivered adds
        // "failed".
        manager.showInterstitial("unit-i", false);
        manager.showInterstitial("unit-i", true);
        assertEquals(Arrays.asList("started", "closed", "failed"), ShadowCommonFunction.calls);
    }

    @Test
    public void rewardedVideosLoadShowRewardAndReload() {
        AdMobManager manager = initialized();
        // As the asserts show, loadInterstitial fills rewardedVideoAd and loadBanner fills
        // rewardedVideoAltAd.
        manager.loadInterstitial("unit-r");
        manager.loadBanner("unit-a");
        assertEquals("unit-r", manager.rewardedVideoAd.getAdUnitId());
        assertEquals("unit-a", manager.rewardedVideoAltAd.getAdUnitId());

        manager.rewardedVideoAd.deliverLoad();
        assertTrue(manager.isRewardedReady());
        assertFalse(manager.isRewardedAltReady());
        manager.showRewardedVideo();
        assertTrue(CommonFunction.getInstance().getAppSessionLock());
        assertFalse(manager.isRewardedReady());
        // onRewarded records "reward", and the close records "closed", releases the lock and
        // reloads.
        manager.rewardedVideoAd.getRewardedVideoAdListener().onRewarded(COINS);
        manager.rewardedVideoAd.getRewardedVideoAdListener().onRewardedVideoAdClosed();
        assertFalse(CommonFunction.getInstance().getAppSessionLock());
        assertEquals(2, manager.rewardedVideoAd.getLoadCount());

        // Showing the alt video before any load records "failed". That is the fourth entry in the
        // expected list.
        manager.showRewardedAltVideo();
        manager.rewardedVideoAltAd.deliverLoad();
        assertTrue(manager.isRewardedAltReady());
        manager.showRewardedAltVideo();
        assertFalse(manager.isRewardedAltReady());
        manager.rewardedVideoAltAd.getRewardedVideoAdListener().onRewardedVideoAdClosed();
        assertEquals(2, manager.rewardedVideoAltAd.getLoadCount());

        // Trace: show, reward, close on the main video; then the failed alt show; then the alt
        // show and close.
        List<String> expected = Arrays.asList("started", "reward", "closed", "failed", "started", "closed");
        assertEquals(expected, ShadowCommonFunction.calls);
    }

    @Test
    public void nonPersonalizedConsentAddsTheNpaExtra() {
        AdMobManager ads = AdMobManager.getInstance();
        // With no consent status set, the request has no AdMobAdapter extras. NON_PERSONALIZED
        // adds npa set to "1".
        assertNull(ads.buildAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
        ConsentInformation.getInstance(SmartApplication.getInstance()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        assertEquals("1", ads.buildAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void callsBeforeInitializeDoNothing() {
        AdMobManager ads = AdMobManager.getInstance();
        // Before initialize nothing joins the ads layout, no rewarded ad is made, and both
        // readiness checks return false.
        ads.showBanner(2, "unit-b", 320, 100, 320, 50, 640, 1136, 1080, 1920, false);
        ads.createInterstitial("unit-i");
        ads.loadInterstitial("unit-r");
        assertEquals(0, SmartApplication.getInstance().getAdsLayout().getChildCount());
        assertNull(ads.rewardedVideoAd);
        assertFalse(ads.isInterstitialReady(""));
        assertFalse(ads.isRewardedReady());
    }
}
