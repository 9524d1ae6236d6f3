/*
 * Checks what AppActivity does as the host starts it. That covers joining the ads layout to the
 * game's GL view, creating the notification channel, starting the Nend and share managers, opening
 * a launch URL, handling the back key, and passing lifecycle changes on to ads. Most tests use the
 * activity AppTest launched. One launches a second activity with a URL extra.
 */
package com.dorsatro.herothrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.dorsatro.gameengine.AdManager;
import com.dorsatro.gameengine.AppTest;
import com.dorsatro.gameengine.NendAdManager;
import com.socdm.d.adgeneration.ADG;

import net.nend.android.NendAdFullBoardLoader;
import net.nend.android.NendAdInterstitialVideo;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AppActivityTest extends AppTest {

    @Test
    public void startJoinsTheAdsLayoutToTheEngineFrameAndSetsUpTheApp() {
        FrameLayout adsLayout = SmartApplication.getInstance().getAdsLayout();
        Cocos2dxGLSurfaceView glView = activity.getGLSurfaceView();
        assertSame(activity, SmartApplication.getInstance().getActivity());
        // A shared parent puts the ads layout in the same frame as the game's view, so ads draw
        // over the game.
        assertSame(glView.getParent(), adsLayout.getParent());
        assertFalse(glView.isMultipleTouchEnabled());
        assertEquals("Game news", activity.getSystemService(NotificationManager.class)
                .getNotificationChannel("game_channel").getName());
        // initInstance started Nend and the share sheet: both act at once
        NendAdManager.getInstance().createFullBoard("key", 20, true);
        assertEquals(1, NendAdFullBoardLoader.requests().size());
        ShareManager.getInstance().showMail("a@b.c", "s", "b");
        // No mail app is installed in this test, so showMail opens the store listing for the mail
        // app's package instead.
        assertEquals("market://details?id=com.google.android.gm", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void openUrlExtraOpensABrowserAndNoExtrasOpenNothing() {
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("openurl", "https://example.com/news");
        // A launch intent with an openurl extra makes the activity start a browsable view intent
        // for that URL.
        AppActivity opened = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        Intent view = shadowOf(opened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/news"), view.getData());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));

        // The default launch has no extras, so it starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backKeyFocusesTheGameFirstThenGoesHome() {
        // A second focusable view in the ads layout takes focus away from the game's view.
        View other = new View(activity);
        other.setFocusable(true);
        SmartApplication.getInstance().getAdsLayout().addView(other);
        other.requestFocus();
        assertFalse(activity.getGLSurfaceView().hasFocus());

        // The first back press only returns focus to the game's view and starts nothing.
        activity.onBackPressed();
        assertTrue(activity.getGLSurfaceView().hasFocus());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once the game has focus, back sends the app home rather than finishing the activity.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheAdsAndStartClearsNotifications() {
        // The banner's ADG view is the first child of the first container in the ads layout.
        AdManager.getInstance().createBanner(1, "loc", 320, 100, 300, 250, 640, 1136, 1080, 1920, false);
        NendAdManager.getInstance().createInterstitialVideo("key", 10, "fbkey", 11, true);
        FrameLayout container = (FrameLayout) SmartApplication.getInstance().getAdsLayout().getChildAt(0);
        ADG adView = (ADG) container.getChildAt(0);

        controller.pause();
        assertFalse(adView.isStarted());
        controller.resume();
        assertTrue(adView.isStarted());

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        notifications.notify(0, new Notification());
        // Going through stop and then start clears every posted notification.
        controller.pause().stop().start();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Destroying the activity destroys the banner and releases the Nend videos, so no video is
        // ready afterwards.
        controller.pause().stop().destroy();
        assertTrue(adView.isDestroyed());
        assertTrue(NendAdInterstitialVideo.videos().get(0).isReleased());
        assertFalse(NendAdManager.getInstance().isInterstitialVideoReady(-1));
    }
}
