/*
 * Replaces CommonFunction's static engine callbacks under Robolectric with methods that each
 * append a short entry to one shared list, in the order the app calls them. Tests compare that
 * list with an exact expected sequence.
 */
package com.dorsatro.gameengine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Plays the game's native side of CommonFunction: records each callback the app makes. */
@Implements(CommonFunction.class)
public class ShadowCommonFunction {
    /**
     * Nothing here clears the list; AppTest empties it before each test.
     */
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void onCommonCallback(String key, String value) {
        // Generic callbacks are stored as key=value, for example GameShare=1.
        calls.add(key + "=" + value);
    }

    @Implementation
    protected static void onAdsInterstitialReady() {
        // Each ad callback is stored as a single word, so the ad tests can compare plain ordered
        // lists.
        calls.add("ready");
    }

    @Implementation
    protected static void onAdsInterstitialStarted() {
        calls.add("started");
    }

    @Implementation
    protected static void onAdsInterstitialClosed() {
        calls.add("closed");
    }

    @Implementation
    protected static void onAdsInterstitialReward() {
        calls.add("reward");
    }

    @Implementation
    protected static void onAdsInterstitialFailed() {
        calls.add("failed");
    }
}
