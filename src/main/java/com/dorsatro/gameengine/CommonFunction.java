/*
 * Routes activity lifecycle events to AdManager, AdMobManager, NendAdManager and ShareManager from
 * one lazily created instance, and holds two flags that the ad listeners, the show runnables and
 * the game share. Resume and pause reach only AdManager and AdMobManager. Destroy also releases
 * all Nend ads, and activity results go to ShareManager. The other lifecycle hooks are empty. The
 * native callbacks are static, so listeners call them without going through the instance.
 */
package com.dorsatro.gameengine;

import android.content.Intent;
import android.os.Bundle;

import com.dorsatro.herothrow.ShareManager;

/**
 * Singleton between the activity, the ad managers and the game. The activity hands it its
 * lifecycle, which it passes on to the managers. The game's native code implements the static
 * callbacks and keeps the two flags through their setters and getters.
 */
public class CommonFunction
{
    /**
     * Created on the first getInstance call and never cleared, so its flags last for the whole
     * process.
     */
    private static CommonFunction instance;
    /**
     * Set true by the rewarded show runnables just before show, and set false by the interstitial
     * and rewarded close listeners.
     */
    private boolean appSessionLock = false;
    /**
     * Stays false until the game enables it.
     */
    private boolean interstitialCallback = false;

    private CommonFunction()
    {
    }

    /**
     * synchronized so two threads calling at once cannot each build an instance.
     */
    public static synchronized CommonFunction getInstance()
    {
        if (instance == null)
        {
            instance = new CommonFunction();
        }
        return instance;
    }

    /**
     * Starts the managers that need nothing from the game. AdMob waits for the game's app id.
     */
    public void initInstance()
    {
        // Runs AdManager first, then Nend, then resets ShareManager; calling it again reruns all
        // three.
        AdManager.getInstance().init();
        NendAdManager.getInstance().initialize();
        ShareManager.getInstance().reset();
    }

    public void onCreate(Bundle savedInstanceState)
    {
    }

    public void onStart()
    {
    }

    public void onResume()
    {
        AdManager.getInstance().onResume();
        AdMobManager.getInstance().onResume();
    }

    public void onPause()
    {
        AdManager.getInstance().onPause();
        AdMobManager.getInstance().onPause();
    }

    public void onStop()
    {
    }

    public void onDestroy()
    {
        // Nend gets no pause or resume here, only this release on destroy.
        AdManager.getInstance().onDestroy();
        AdMobManager.getInstance().onDestroy();
        NendAdManager.getInstance().releaseAll();
    }

    public void onSaveInstanceState(Bundle outState)
    {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result is forwarded, whatever its requestCode.
        ShareManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    /** Held while an ad is on screen. */
    public void setAppSessionLock(boolean lock)
    {
        appSessionLock = lock;
    }

    public boolean getAppSessionLock()
    {
        return appSessionLock;
    }

    /** Whether the game wants the interstitial callbacks that the ad managers send on condition. */
    public void setInterstitialCallback(boolean enabled)
    {
        interstitialCallback = enabled;
    }

    public boolean getInterstitialCallback()
    {
        return interstitialCallback;
    }

    // Implemented by the game's native code.
    public static native void onCommonCallback(String key, String value);

    /**
     * Called from the listeners and show runnables: Started when an ad opens, Reward on a reward,
     * Closed on close, and Failed when a rewarded video is not loaded at show time.
     */
    public static native void onAdsInterstitialReady();

    public static native void onAdsInterstitialStarted();

    public static native void onAdsInterstitialClosed();

    public static native void onAdsInterstitialReward();

    public static native void onAdsInterstitialFailed();
}
