/*
 * Checks ShareManager's share sheet and mail against a package manager into which each test
 * installs fake apps that accept ACTION_SEND. The sheet is started for a result as a chooser;
 * chooserTargets unpacks it into one intent per offered app. Results that come back to the
 * activity reach the engine as GameShare callbacks recorded by ShadowCommonFunction.
 */
package com.dorsatro.herothrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Parcelable;

import com.dorsatro.gameengine.AppTest;
import com.dorsatro.gameengine.ShadowCommonFunction;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareManagerTest extends AppTest {
    private static final ComponentName MAIL = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
    private static final ComponentName TWITTER = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");

    /**
     * Registers each component with an ACTION_SEND filter for any data type, so send-intent
     * queries find it.
     */
    private void install(ComponentName... apps) throws Exception {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        for (ComponentName app : apps) {
            packages.addActivityIfNotPresent(app);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addDataType("*/*");
            packages.addIntentFilterForActivity(app, filter);
        }
    }

    /**
     * Fails the test unless the sheet was started for a result with this request code as a
     * chooser. The targets are the initial intents followed by the chooser's own EXTRA_INTENT.
     */
    private List<Intent> chooserTargets(ShadowActivity.IntentForResult started) {
        assertEquals(13579, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        List<Intent> targets = new ArrayList<>();
        for (Parcelable initial : started.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            targets.add((Intent) initial);
        }
        targets.add(started.intent.getParcelableExtra(Intent.EXTRA_INTENT));
        return targets;
    }

    @Test
    public void shareSheetOffersTheImageToEachMatchingAppAndReportsTheResult() throws Exception {
        // Three apps are installed, but only MAIL and TWITTER get a target, so the sheet offers
        // only those packages.
        install(MAIL, TWITTER, new ComponentName("com.other", "com.other.Share"));
        File image = new File(activity.getFilesDir(), "shot.png");
        // The image sits in the app's files directory, which the file provider maps to
        // files/shot.png.
        Files.write(image.toPath(), new byte[] {1, 2, 3});

        ShareManager.getInstance().setInfo("subject", "body", "https://example.com", image.getAbsolutePath());
        ShareManager.getInstance().showSheet();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        List<Intent> targets = chooserTargets(started);
        List<ComponentName> components = new ArrayList<>();
        for (Intent target : targets) {
            components.add(target.getComponent());
            assertEquals(Intent.ACTION_SEND, target.getAction());
            // The shared text is subject, body and URL joined by newlines.
            assertEquals("subject\nbody\nhttps://example.com", target.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("image/*", target.getType());
            assertEquals(Uri.parse("content://com.dorsatro.herothrow.gameshare.fileprovider/files/shot.png"),
                    target.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        assertEquals(2, components.size());
        assertTrue(components.containsAll(Arrays.asList(MAIL, TWITTER)));

        // RESULT_OK reaches the engine as GameShare=1, and a cancel with no data as GameShare=0.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("GameShare=1", "GameShare=0"), ShadowCommonFunction.calls);
    }

    @Test
    public void shareSheetWithoutImageSharesText() throws Exception {
        install(TWITTER);
        // An empty image path shares plain text with no stream extra.
        ShareManager.getInstance().setInfo("subject", "body", "https://example.com", "");
        ShareManager.getInstance().showSheet();

        Intent target = chooserTargets(shadowOf(activity).getNextStartedActivityForResult()).get(0);
        assertEquals("text/plain", target.getType());
        assertFalse(target.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void mailGoesToTheMailAppWithItsFields() throws Exception {
        install(MAIL);
        // With the mail app installed, mail goes straight to it with subject, address and body
        // filled in.
        ShareManager.getInstance().showMail("support@example.com", "Help", "It broke");

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MAIL, mail.getComponent());
        assertEquals("Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("It broke", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void nothingIsStartedBeforeReset() throws Exception {
        install(MAIL);
        // A manager made after the launch was never started by the activity, so all three calls
        // start nothing.
        resetSingletons(ShareManager.class);
        ShareManager.getInstance().setInfo("subject", "body", "url", "");
        ShareManager.getInstance().showSheet();
        ShareManager.getInstance().showMail("a@b.c", "s", "b");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
