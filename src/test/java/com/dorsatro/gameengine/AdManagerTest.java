/*
 * Robolectric tests for AdManager's ADG banners. They cover placement from reference coordinates,
 * native ad assembly with images loaded by ImageLoadTask, which load failures restart loading,
 * hide and remove by id, and calls made before init. controller and resetSingletons come from
 * AppTest.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsatro.herothrow.SmartApplication;
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.nativead.ADGNativeAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class AdManagerTest extends AppTest {
    /**
     * Creates banner 1 with anchor (320, 100), size 300 x 250, reference 640 x 1136 and screen
     * 1080 x 1920, and assumes it is the only banner in the list.
     */
    private AdManager.AdBanner createBanner() {
        AdManager.getInstance().createBanner(1, "loc", 320, 100, 300, 250, 640, 1136, 1080, 1920, false);
        return AdManager.getInstance().banners.get(0);
    }

    /**
     * Depth-first walk that collects views of the given type in child order, so index 0 is the
     * first match in layout order.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    @Test
    public void bannerIsPlacedFromReferenceCoordinatesAndStarted() {
        AdManager.AdBanner banner = createBanner();
        FrameLayout container = banner.container;
        // The container is attached directly to the application's ads layout.
        assertEquals(SmartApplication.getInstance().getAdsLayout(), container.getParent());
        assertEquals(View.VISIBLE, container.getVisibility());
        // mdpi: 300 dp are 300 px; 1080 * (600 / 640) / 300 = 3.375
        assertEquals(1012, container.getLayoutParams().width);
        // 250 x 3.375 = 843.75 is cut to 843, just as the width's 1012.5 becomes 1012.
        assertEquals(843, container.getLayoutParams().height);
        // x centres the container on the anchor: 320 / 640 x 1080 = 540 px, minus half of 1012,
        // which is 506, gives 34.
        assertEquals(34f, container.getX(), 0.01f);
        // y is measured from the bottom: 1920 minus half of 843 cut to 421, minus 100 / 1136 x
        // 1920 ≈ 169.01, gives ≈ 1329.99.
        assertEquals(1920 - 421 - 100f / 1136 * 1920, container.getY(), 0.01f);
        // The ADG view is the container's first child; it must carry the location id, be started
        // and not be in test mode.
        ADG adView = (ADG) container.getChildAt(0);
        assertEquals("loc", adView.getLocationId());
        assertTrue(adView.isStarted());
        assertFalse(adView.isTestMode());
    }

    @Test
    public void nativeAdIsBuiltIntoTheBannerWithItsTextsAndImages() throws Exception {
        AdManager.AdBanner banner = createBanner();
        // The two images are copied into the files directory so their file URIs can be opened by
        // ImageLoadTask through URL.openStream.
        File icon = new File(SmartApplication.getInstance().getFilesDir(), "icon.png");
        Files.copy(Paths.get("src/main/res/drawable/ic_game_notif_24dp.png"), icon.toPath());
        File main = new File(SmartApplication.getInstance().getFilesDir(), "main.png");
        Files.copy(Paths.get("src/main/res/drawable/logo_notif.png"), main.toPath());
        // Runs each AsyncTask's background step inline, so both image loads finish inside
        // onReceiveAd.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // Feeds a native ad straight to the banner's listener instead of waiting for a network
        // response.
        banner.adView.getAdListener().onReceiveAd(new ADGNativeAd("Hero", "Throw far", "Play",
                icon.toURI().toString(), main.toURI().toString()));
        // Drains the main looper so the queued onPostExecute calls set the bitmaps.
        shadowOf(Looper.getMainLooper()).idle();

        // Child 0 stays the ADG view, and child 1 is the layout built for the native ad.
        assertEquals(2, banner.container.getChildCount());
        List<View> texts = new ArrayList<>();
        collect(banner.container.getChildAt(1), TextView.class, texts);
        List<String> shown = new ArrayList<>();
        for (View text : texts) {
            shown.add(((TextView) text).getText().toString());
        }
        // containsAll still passes if there are text views besides the three strings.
        assertTrue(shown.containsAll(List.of("Hero", "Throw far", "Play")));
        List<View> images = new ArrayList<>();
        collect(banner.container.getChildAt(1), ImageView.class, images);
        // The first ImageView must hold the icon file's bitmap and the second the main file's,
        // told apart by pixel width.
        assertEquals(24, ((BitmapDrawable) ((ImageView) images.get(0)).getDrawable()).getBitmap().getWidth());
        assertEquals(96, ((BitmapDrawable) ((ImageView) images.get(1)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void failuresRestartLoadingExceptTheIdleCodesOrWhilePaused() {
        AdManager.AdBanner banner = createBanner();
        // Stopped first, so a restart shows up as isStarted turning true.
        banner.adView.stop();
        banner.adView.getAdListener().onFailedToReceiveAd(ADGConsts.ADGErrorCode.NO_AD);
        banner.adView.getAdListener().onFailedToReceiveAd(ADGConsts.ADGErrorCode.EXCEED_LIMIT);
        // None of NO_AD, EXCEED_LIMIT and NEED_CONNECTION restarts loading.
        banner.adView.getAdListener().onFailedToReceiveAd(ADGConsts.ADGErrorCode.NEED_CONNECTION);
        assertFalse(banner.adView.isStarted());
        banner.adView.getAdListener().onFailedToReceiveAd(ADGConsts.ADGErrorCode.COMMUNICATION_ERROR);
        // COMMUNICATION_ERROR restarts loading.
        assertTrue(banner.adView.isStarted());

        // Once the activity is paused through the controller, the same error leaves the view
        // stopped.
        controller.pause();
        banner.adView.getAdListener().onFailedToReceiveAd(ADGConsts.ADGErrorCode.COMMUNICATION_ERROR);
        assertFalse(banner.adView.isStarted());
    }

    @Test
    public void hideAndRemoveActOnTheBannerWithThatIdOnly() {
        AdManager.AdBanner banner = createBanner();
        // Id 9 matches nothing, so both calls must leave banner 1 untouched.
        AdManager.getInstance().hideBanner(9);
        AdManager.getInstance().removeBanner(9);
        assertEquals(View.VISIBLE, banner.container.getVisibility());

        AdManager.getInstance().hideBanner(1);
        // Hide uses INVISIBLE, so the container keeps its place in the layout.
        assertEquals(View.INVISIBLE, banner.container.getVisibility());
        AdManager.getInstance().removeBanner(1);
        // Remove destroys the view, detaches the container and empties the list.
        assertTrue(banner.adView.isDestroyed());
        assertNull(banner.container.getParent());
        assertTrue(AdManager.getInstance().banners.isEmpty());
    }

    @Test
    public void callsBeforeInitDoNothing() throws Exception {
        // Replaces the singleton with a fresh AdManager that init has not run on.
        resetSingletons(AdManager.class);
        AdManager.getInstance().createBanner(1, "loc", 320, 100, 300, 250, 640, 1136, 1080, 1920, false);
        AdManager.getInstance().hideBanner(1);
        AdManager.getInstance().onPause();
        // Nothing was attached to the ads layout, and none of the three calls threw.
        assertEquals(0, SmartApplication.getInstance().getAdsLayout().getChildCount());
    }
}
