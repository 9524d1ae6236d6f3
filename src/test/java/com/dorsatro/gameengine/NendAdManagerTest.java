/*
 * Exercises NendAdManager's interstitial videos, full boards and plain interstitial. The SDK
 * classes used here record every video and full-board request in static lists that the tests read
 * back. nend() turns CommonFunction's interstitial-callback flag on before each test fetches the
 * manager. Timed behaviour, a retry after a failed load and a cool-down after a full board, is
 * driven by idling Robolectric's main looper.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import net.nend.android.NendAdFullBoard;
import net.nend.android.NendAdFullBoardLoader;
import net.nend.android.NendAdInterstitialVideo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

public class NendAdManagerTest extends AppTest {
    private NendAdManager nend() {
        CommonFunction.getInstance().setInterstitialCallback(true);
        return NendAdManager.getInstance();
    }

    /**
     * Returns the newest full-board request. Each full-board load adds one entry, so this is the
     * load awaiting an answer.
     */
    private static NendAdFullBoardLoader lastRequest() {
        return NendAdFullBoardLoader.requests().get(NendAdFullBoardLoader.requests().size() - 1);
    }

    @Test
    public void interstitialVideoLoadsShowsRewardsAndReloads() {
        NendAdManager manager = nend();
        // Creating a video loads it at once, with a load count of 1, and passes the fallback spot
        // id 11 on to the video.
        manager.createInterstitialVideo("key", 10, "fbkey", 11, true);
        NendAdInterstitialVideo video = NendAdInterstitialVideo.videos().get(0);
        assertEquals(1, video.getLoadCount());
        assertEquals(11, video.getFallbackSpotId());
        assertFalse(manager.isInterstitialVideoReady(10));

        // A delivered load makes spot 10 ready and records "ready". Spot -1 matches any loaded
        // video, and unknown spot 12 does not.
        video.deliverLoad();
        assertTrue(manager.isInterstitialVideoReady(10));
        assertTrue(manager.isInterstitialVideoReady(-1));
        assertFalse(manager.isInterstitialVideoReady(12));

        manager.showInterstitialVideo(10, true);
        assertTrue(CommonFunction.getInstance().getAppSessionLock());
        assertFalse(manager.isInterstitialVideoReady(10));
        // onClosed alone records both "reward" and "closed", in that order. It also releases the
        // lock and starts a second load.
        video.getAdListener().onClosed(video);
        assertFalse(CommonFunction.getInstance().getAppSessionLock());
        assertEquals(2, video.getLoadCount());
        assertEquals(Arrays.asList("ready", "started", "reward", "closed"), ShadowCommonFunction.calls);
    }

    @Test
    public void failedVideoLoadRetriesAfterThirtySecondsAndShowingUnreadyFails() {
        NendAdManager manager = nend();
        manager.createInterstitialVideo("key", 10, "fbkey", 11, true);
        NendAdInterstitialVideo video = NendAdInterstitialVideo.videos().get(0);
        // After a failed load, a show records only "failed" and does not reload. Idling 29 seconds
        // leaves the count at 1, and 2 more seconds raise it to 2, so the retry fires between 29
        // and 31 seconds after the failure.
        video.getAdListener().onFailedToLoad(video, 204);

        manager.showInterstitialVideo(10, true);
        assertEquals(Arrays.asList("failed"), ShadowCommonFunction.calls);
        assertEquals(1, video.getLoadCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(1, video.getLoadCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, video.getLoadCount());
    }

    @Test
    public void fullBoardShowsRewardsReloadsAndCoolsDownForTenSeconds() {
        NendAdManager manager = nend();
        manager.createFullBoard("key", 20, true);
        // This show comes before the board arrives, and it records nothing. It also does not make
        // the board appear on arrival, as the null shownIn below proves.
        manager.showFullBoard(20, true);
        NendAdFullBoard board = new NendAdFullBoard();
        lastRequest().getCallback().onSuccess(board);
        assertTrue(manager.isFullBoardReady(20));

        // A show for an unknown spot neither shows the board nor records a callback.
        manager.showFullBoard(21, true);
        assertNull(board.getShownIn());
        manager.showFullBoard(20, true);
        assertSame(activity, board.getShownIn());
        assertTrue(CommonFunction.getInstance().getAppSessionLock());
        // A shown board is no longer ready, even for the any-spot value -1.
        assertFalse(manager.isFullBoardReady(-1));

        // Dismissing records "reward" then "closed", releases the lock and requests the next
        // board.
        board.getAdListener().onDismissAd(board);
        assertFalse(CommonFunction.getInstance().getAppSessionLock());
        assertEquals(2, NendAdFullBoardLoader.requests().size());
        NendAdFullBoard next = new NendAdFullBoard();
        lastRequest().getCallback().onSuccess(next);
        // Trace: within 10 seconds of the dismissal a show is refused and records "failed". After
        // idling 10 seconds, the same show displays the board and records "started".
        manager.showFullBoard(20, true);
        assertNull(next.getShownIn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        manager.showFullBoard(20, true);
        assertSame(activity, next.getShownIn());
        assertEquals(Arrays.asList("ready", "started", "reward", "closed", "ready", "failed", "started"), ShadowCommonFunction.calls);
    }

    @Test
    public void requestedFullBoardIsShownWhenItArrives() {
        // requestFullBoard loads for spot 30 and shows the board as soon as it arrives, with no
        // separate show call.
        nend().requestFullBoard("key", 30);
        assertEquals(30, lastRequest().getSpotId());
        NendAdFullBoard board = new NendAdFullBoard();
        lastRequest().getCallback().onSuccess(board);
        assertSame(activity, board.getShownIn());
    }

    @Test
    public void interstitialShowLogsTheAnswerAndReleaseAllEmptiesBothLists() {
        NendAdManager manager = nend();
        // With nothing loaded, the plain interstitial's show result is only logged under AdsNend.
        manager.showInterstitial();
        assertTrue(ShadowLog.getLogsForTag("AdsNend").stream()
                .anyMatch(l -> l.msg.equals("NendAdInterstitialShowResult AD_LOAD_INCOMPLETE")));

        manager.createInterstitialVideo("key", 10, "fbkey", 11, true);
        manager.createFullBoard("key", 20, true);
        NendAdInterstitialVideo.videos().get(0).deliverLoad();
        lastRequest().getCallback().onSuccess(new NendAdFullBoard());
        // releaseAll releases every video and empties both the video and full-board lists, so
        // nothing is ready afterwards.
        manager.releaseAll();
        assertTrue(NendAdInterstitialVideo.videos().get(0).isReleased());
        assertFalse(manager.isInterstitialVideoReady(-1));
        assertFalse(manager.isFullBoardReady(-1));
    }
}
