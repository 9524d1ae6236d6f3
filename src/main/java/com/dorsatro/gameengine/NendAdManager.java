/*
 * Manages nend interstitial-video and full-board ads as a process-wide singleton. Each create call
 * builds a holder that starts loading at once and adds it to a list. Readiness checks and show
 * calls look holders up by ad space id, where -1 means any holder. Holders report load, show and
 * close events through CommonFunction's static callbacks when its interstitial callback flag is
 * set. They set the app session lock while an ad is on screen and clear it on close or failure.
 * Create and request calls return silently until initialize has run.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.dorsatro.herothrow.SmartApplication;

import java.util.ArrayList;
import java.util.List;

import net.nend.android.NendAdFullBoard;
import net.nend.android.NendAdFullBoardLoader;
import net.nend.android.NendAdInterstitialVideo;
import net.nend.android.NendAdLogger;
import net.nend.android.NendAdVideo;
import net.nend.android.NendAdVideoListener;

public class NendAdManager {

    private static NendAdManager instance;
    /**
     * Gate for the create and request calls; it is set once and never cleared, not even by
     * releaseAll.
     */
    private boolean initialized;

    /**
     * Holders are kept in creation order, and lookups by id act on the first match, so a later
     * holder with a duplicate id is never reached.
     */
    private List<InterstitialVideoHolder> videoAds;
    private List<FullBoardAdHolder> fullBoardAds;

    private NendAdManager() {
        initialized = false;
        videoAds = new ArrayList<>();
        fullBoardAds = new ArrayList<>();
    }

    /**
     * Creates the instance lazily; synchronized so that two threads cannot each make one.
     */
    public static synchronized NendAdManager getInstance() {
        if(instance == null) {
            instance = new NendAdManager();
        }
        return instance;
    }

    /**
     * Synchronized and guarded by the flag, so every call after the first does nothing.
     */
    public synchronized void initialize() {
        if (initialized) return;

        boolean nendDebugMode = false;
        try {
            SmartApplication app = SmartApplication.getInstance();
            // Reads debug_build from the application's manifest meta-data; if the package lookup
            // fails, only the stack trace is printed and debug logging stays off.
            ApplicationInfo ai = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            nendDebugMode = bundle.getBoolean( "debug_build", false);
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(nendDebugMode) {
            NendAdLogger.setLogLevel(NendAdLogger.LogLevel.DEBUG);
        }
        initialized = true;
    }

    /**
     * Releases every holder and empties both lists; initialized stays true, so new holders can be
     * created right after.
     */
    public void releaseAll() {
        for(InterstitialVideoHolder video : videoAds) {
            video.release();
        }
        videoAds.clear();

        for(FullBoardAdHolder fullboard : fullBoardAds) {
            fullboard.release();
        }
        fullBoardAds.clear();
    }

    //interstitial
    public void showInterstitial() {
        // Nothing is shown before initialize, or when there is no current activity.
        if(!initialized) return;
        Activity act = SmartApplication.getInstance().getActivity();
        if(act != null) {
            act.runOnUiThread(new NendInterstitialShowTask(this, act));
        }
    }

    //fullboard
    public void requestFullBoard(final String apiKey, final int id) {
        // Posts a ShowFullBoardTask with this key and id to the UI thread; the call is dropped
        // before initialize or when there is no current activity.
        if(!initialized) return;
        Activity act = SmartApplication.getInstance().getActivity();
        if(act != null) {
            act.runOnUiThread(new ShowFullBoardTask(this, apiKey, id));
        }
    }

    /**
     * Each call adds a new holder, even for an id already present, and registers the full-board
     * key and id as the video's fallback.
     */
    public void createInterstitialVideo(String apiKey, int id, String apiKeyFullboard, int idFullboard, boolean rewardOnClose) {
        if(!initialized) return;
        Log.d("AdsNend","createInterstitialVideo");
        InterstitialVideoHolder holder = new InterstitialVideoHolder(apiKey, id, rewardOnClose);
        holder.addFallback(apiKeyFullboard, idFullboard);
        videoAds.add(holder);
    }

    public boolean isInterstitialVideoReady(int id) {
        // With -1, returns true if any holder is ready; otherwise only the first holder with that
        // id counts. isReady also starts a load on any idle, unloaded holder it reaches; with -1
        // and three holders where the first is ready, only the first is checked.
        if (id == -1) {
            for (InterstitialVideoHolder holder : videoAds) {
                if (holder.isReady()) {
                    return true;
                }
            }
            return false;
        }
        else {
            for (InterstitialVideoHolder holder : videoAds) {
                if (holder.getAdSpaceId() == id) {
                    return holder.isReady();
                }
            }
            return false;
        }
    }

    /**
     * Builds a holder that starts loading at once; unlike createInterstitialVideo, no fallback is
     * added.
     */
    public void createFullBoard(String apiKey, int id, boolean rewardOnDismiss) {
        if(!initialized) return;
        FullBoardAdHolder holder = new FullBoardAdHolder(apiKey, id, rewardOnDismiss);
        fullBoardAds.add(holder);
    }

    /**
     * Same lookup as isInterstitialVideoReady, but isLoaded starts no load and ignores the
     * cooldown, so true here does not promise that showAd will show.
     */
    public boolean isFullBoardReady(int id) {
        if (id == -1) {
            for (FullBoardAdHolder holder : fullBoardAds) {
                if (holder.isLoaded()) {
                    return true;
                }
            }
            return false;
        }
        else {
            for (FullBoardAdHolder holder : fullBoardAds) {
                if (holder.getAdSpaceId() == id) {
                    return holder.isLoaded();
                }
            }
            return false;
        }
    }

    /**
     * Does nothing for an unknown id and, unlike the create calls, does not check initialized.
     */
    public void showFullBoard(int id, boolean rewardOnDismiss) {
        for (FullBoardAdHolder holder : fullBoardAds) {
            if (holder.getAdSpaceId() == id) {
                holder.showAd(rewardOnDismiss);
                break;
            }
        }
    }

    public void showInterstitialVideo(int id, boolean rewardOnClose) {
        for (InterstitialVideoHolder holder : videoAds) {
            if (holder.getAdSpaceId() == id) {
                Log.d("AdsNend","showInterstitialVideo");
                holder.showVideo(rewardOnClose);
                break;
            }
        }
    }


    /**
     * Holds one interstitial video and its state: loading blocks overlapping requests, loaded
     * marks an ad ready, and canShow stays false from onShown until onClosed so the same ad is not
     * shown twice.
     */
    class InterstitialVideoHolder implements NendAdVideoListener {

        private int adSpaceId;
        NendAdInterstitialVideo video;
        /**
         * Package-visible so VideoRetryTimer can clear it before retrying.
         */
        boolean loading;
        private boolean loaded;
        private boolean rewardOnClose;
        private boolean canShow;

        InterstitialVideoHolder(String apiKey, int adSpaceId, boolean rewardOnClose) {
            this.adSpaceId = adSpaceId;
            this.rewardOnClose = rewardOnClose;
            loading = false;
            loaded = false;
            canShow = true;
            video = new NendAdInterstitialVideo(
                    SmartApplication.getInstance(),
                    adSpaceId,
                    apiKey
            );
            video.setAdListener(this);
            // Loading starts in the constructor, which is why the listener is set first: the
            // result has somewhere to go.
            requestLoad();
        }

        /**
         * Starts a load only when none is in flight and no ad is held. After onLoaded, loaded
         * blocks further loads until onShown clears it.
         */
        final void requestLoad() {
            if(!loading && !loaded) {
                loading = true;
                video.loadAd();
            }
        }

        public void addFallback(String apiKey, int id) {
            video.addFallbackFullboard(id, apiKey);
        }

        /**
         * Leaves the flags as they are; releaseAll drops the holder from its list right after.
         */
        public void release() {
            video.releaseAd();
            video = null;
        }

        //callback
        @Override
        public void onLoaded(NendAdVideo nendAdVideo) {
            loading = false;
            // Only reward-on-close holders announce readiness here, so a plain interstitial video
            // gives no ready callback.
            loaded = true;
            if(rewardOnClose && CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialReady();
            }
        }

        @Override
        public void onFailedToLoad(NendAdVideo nendAdVideo, int i) {
            // loading stays true until the 30 s retry timer clears it, so requestLoad calls made
            // in between do nothing.
            loaded = false;
            new VideoRetryTimer(this,30000,1000).start();
        }

        @Override
        public void onFailedToPlay(NendAdVideo nendAdVideo) {
            if(rewardOnClose && CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialFailed();
            }
            // The session lock set in showVideo is lifted even when interstitial callbacks are
            // off.
            CommonFunction.getInstance().setAppSessionLock(false);
        }

        @Override
        public void onShown(NendAdVideo nendAdVideo) {
            // Clearing loaded on show lets the next requestLoad fetch another ad, while canShow
            // keeps isReady false until onClosed.
            loaded = false;
            canShow = false;
            if(CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialStarted();
            }
        }

        @Override
        public void onAdClicked(NendAdVideo nendAdVideo) {

        }

        @Override
        public void onInformationClicked(NendAdVideo nendAdVideo) {

        }

        @Override
        public void onStarted(NendAdVideo nendAdVideo) {

        }

        @Override
        public void onStopped(NendAdVideo nendAdVideo) {

        }

        @Override
        public void onCompleted(NendAdVideo nendAdVideo) {

        }

        @Override
        public void onClosed(NendAdVideo nendAdVideo) {
            // The reward fires before the close callback, and each fires only when callbacks are
            // on; then the holder reopens for showing and preloads the next ad.
            if(rewardOnClose && CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialReward();
            }
            if(CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialClosed();
            }
            canShow = true;
            CommonFunction.getInstance().setAppSessionLock(false);
            requestLoad();
        }

        //getter setter
        public boolean isReady() {
            // Checking readiness also starts a load when idle, so polling this method keeps the
            // holder loading.
            requestLoad();
            return loaded && this.canShow;
        }

        public int getAdSpaceId() {
            return adSpaceId;
        }

        //invoker
        public void showVideo(boolean rewardOnClose) {
            // The flag is stored before the check, so it governs onClosed for this show as well as
            // the failure report below.
            this.rewardOnClose = rewardOnClose;
            if(isReady()) {
                Activity act = SmartApplication.getInstance().getActivity();
                if(act != null) {
                    // The lock is set before posting; onClosed or onFailedToPlay clears it.
                    CommonFunction.getInstance().setAppSessionLock(true);
                    act.runOnUiThread(new ShowInterstitialVideoTask(this, act));
                }
            }else {
                requestLoad();
                // When the video cannot be shown, only reward-on-close requests report failure.
                if(this.rewardOnClose) {
                    if (CommonFunction.getInstance().getInterstitialCallback()) {
                        CommonFunction.onAdsInterstitialFailed();
                    }
                }
            }
        }
    }

    /**
     * Holds one full-board ad. FullBoardLoadCallback sets loaded, and a show clears it. A show
     * also clears cooldownOver, which FullBoardCooldownTimer sets again ten seconds after
     * dismissal. showAd shows the board only when both flags are true.
     */
    class FullBoardAdHolder implements NendAdFullBoard.FullBoardAdListener  {

        private NendAdFullBoardLoader loader;
        /**
         * Package-visible so FullBoardLoadCallback can store the loaded board.
         */
        NendAdFullBoard board;
        private int adSpaceId;
        boolean cooldownOver; //delay show after close
        private boolean rewardOnDismiss;
        boolean loaded;

        FullBoardAdHolder(String apiKey, int adSpaceId, boolean rewardOnDismiss) {
            this.adSpaceId = adSpaceId;
            this.cooldownOver = true; //at first start, can show at anytime
            this.rewardOnDismiss = rewardOnDismiss;
            this.loaded = false;
            this.board = null;
            this.loader = new NendAdFullBoardLoader(SmartApplication.getInstance(), adSpaceId, apiKey);
            loadBoard();
        }

        private void loadBoard() {
            NendAdFullBoardLoader.Callback callback = new FullBoardLoadCallback(this);
            // A new callback is made for each load, and each success replaces board.
            loader.loadAd(callback);
        }

        /**
         * Drops the references without calling the SDK, and loaded keeps its value.
         */
        public void release() {
            loader = null;
            board = null;
        }

        @Override
        public void onClickAd(NendAdFullBoard nendAdFullBoard) {
            Log.d("AdsNendFullBoard", "onClickAd" );
        }

        @Override
        public void onDismissAd(NendAdFullBoard nendAdFullBoard) {
            Log.d("AdsNendFullBoard", "onDismissAd" );
            // A new load starts as soon as the board closes, but showAd still waits for the
            // cooldown.
            loadBoard();
            if(rewardOnDismiss && CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialReward();
            }
            if(CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialClosed();
            }
            CommonFunction.getInstance().setAppSessionLock(false);

            //cooldown 10sec after closing
            new FullBoardCooldownTimer(this,10000,1000).start();
        }

        @Override
        public void onShowAd(NendAdFullBoard nendAdFullBoard) {
            Log.d("AdsNendFullBoard", "onShowAd" );
            if(CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialStarted();
            }
        }

        //getter / setter
        public boolean isLoaded() {
            return loaded;
        }

        public int getAdSpaceId() {
            return adSpaceId;
        }

        /**
         * Without a board or a current activity nothing happens, not even a failure callback;
         * otherwise the lock is cleared first and set again only if the ad is shown.
         */
        public void showAd(boolean rewardOnDismiss) {
            if(board != null) {
                Activity act = SmartApplication.getInstance().getActivity();
                if(act != null) {
                    this.rewardOnDismiss = rewardOnDismiss;
                    CommonFunction.getInstance().setAppSessionLock(false);
                    // If a board loads again within 10 s of dismissal, cooldownOver is still
                    // false, so failure is reported instead of a show.
                    if(this.loaded && this.cooldownOver)
                    {
                        CommonFunction.getInstance().setAppSessionLock(true);
                        // Both flags drop before the show, so a second call cannot show the same
                        // board.
                        this.loaded = false;
                        this.cooldownOver = false;
                        board.show(act);
                    }else {
                        Log.d("AdsNendFullBoard", "not ready.." );
                        if(CommonFunction.getInstance().getInterstitialCallback()) {
                            CommonFunction.onAdsInterstitialFailed();
                        }
                    }
                }
            }
        }
    }
}
