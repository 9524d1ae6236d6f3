/*
 * Gives each test a freshly launched app. A @Before step empties the static state that survives
 * between tests in the same JVM, then builds AppActivity through its full setup. Subclasses use
 * controller to drive lifecycle changes and activity to inspect what was started.
 */
package com.dorsatro.gameengine;

import com.dorsatro.herothrow.AppActivity;
import com.dorsatro.herothrow.ShareManager;
import com.google.ads.consent.ConsentInformation;

import net.nend.android.NendAdFullBoardLoader;
import net.nend.android.NendAdInterstitialVideo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Starts the app as the host does, with fresh singletons, and plays the engine's native side
 * through ShadowCommonFunction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dorsatro.gameengine", shadows = ShadowCommonFunction.class)
public abstract class AppTest {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    /** Drops these singletons, so that the next getInstance() makes a new, unstarted one. */
    protected static void resetSingletons(Class<?>... singletons) throws Exception {
        // Each class passed in must declare a static field named instance, or getDeclaredField
        // throws and the test fails. Passing a null target to set works only because that field is
        // static.
        for (Class<?> singleton : singletons) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Before
    public void startApp() throws Exception {
        // The reset must come before the activity is built, because starting the activity brings
        // these managers up. ConsentInformation keeps the consent status that the npa test
        // changes.
        resetSingletons(CommonFunction.class, AdManager.class, AdMobManager.class, NendAdManager.class,
                ShareManager.class, ConsentInformation.class);
        // These static lists outlive a test, so without clearing them the ordered call and request
        // lists asserted by tests would hold entries from earlier tests.
        ShadowCommonFunction.calls.clear();
        NendAdInterstitialVideo.videos().clear();
        NendAdFullBoardLoader.requests().clear();
        // setup() runs create, start and resume, so every test begins with a visible, resumed
        // activity.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }
}
