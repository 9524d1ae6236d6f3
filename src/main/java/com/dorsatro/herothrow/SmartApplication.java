/*
 * Process-wide application object that publishes itself through a static getInstance set in
 * onCreate. It holds weak references to the current activity and its ads container so other
 * classes can reach them. It registers itself for activity lifecycle callbacks, which only log
 * each transition with the activity's simple class name.
 */
package com.dorsatro.herothrow;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.multidex.MultiDexApplication;

import java.lang.ref.WeakReference;

public class SmartApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "SmartApplication";
    /**
     * Null until onCreate runs, so callers of getInstance before then get null.
     */
    private static SmartApplication _instance = null;

    /**
     * Weak references keep this object from holding a destroyed activity or its views alive. The
     * getters return null before the setter runs or once the referent is collected.
     */
    private WeakReference<Activity>    _activity  = null;
    private WeakReference<FrameLayout>                 _adsLayout = null;
    public static SmartApplication getInstance(){
        return _instance;
    }

    public Activity getActivity(){
        return _activity != null ? _activity.get() : null;
    }
    public FrameLayout getAdsLayout() { return _adsLayout != null ? _adsLayout.get() : null; }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, activity.getClass().getSimpleName() + " onCreate(Bundle)");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.i(TAG, activity.getClass().getSimpleName() + " onDestroy()");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.i(TAG, activity.getClass().getSimpleName() + " onPause()");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.i(TAG, activity.getClass().getSimpleName() + " onResume()");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.i(TAG, activity.getClass().getSimpleName() + " onSaveInstanceState(Bundle)");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.i(TAG, activity.getClass().getSimpleName() + " onStart()");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.i(TAG, activity.getClass().getSimpleName() + " onStop()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        _instance = this;

        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onTerminate() {
        // The platform only invokes onTerminate in emulated process environments, not on
        // production devices.
        _instance = null;
        _activity = null;
        _adsLayout = null;
        super.onTerminate();
    }

    public void setActivity(Activity act) {
        // A null argument is wrapped too. setActivity(null) leaves a reference whose get() is
        // null, so getActivity still returns null.
        _activity = new WeakReference<Activity>(act);
    }

    public void setAdsLayout(FrameLayout layout) {
        _adsLayout = new WeakReference<FrameLayout>(layout);
    }
}
