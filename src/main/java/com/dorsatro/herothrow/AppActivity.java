/*
 * Hosts the game's GL view and forwards each lifecycle, result and permission callback to the
 * CommonFunction singleton. On the way up (create, start, resume) the base class runs first; on
 * the way down (pause, stop, destroy) it runs last. onCreate publishes this activity and an extra
 * ads container through SmartApplication, where other classes read them, and onDestroy clears the
 * activity reference. Extras from the launching or a later intent are logged and may open a link
 * in a browser. Back presses never finish the activity, and posted notifications are cleared each
 * time it starts.
 */
package com.dorsatro.herothrow;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dorsatro.gameengine.CommonFunction;
import com.sdkbox.plugin.SDKBoxActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends SDKBoxActivity {

    /**
     * Creates the low-importance channel only on API 26 and later, where channels exist;
     * registering the same id again on later launches does not add a second channel.
     */
    private void initNotificationChannel(){

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.notification_channel_id);
            String description = getString(R.string.notification_channel_id_desc);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        // The launch intent's extras are handled here, so this runs once per onCreate that gets
        // past the task-root check; intents that arrive later come through onNewIntent.
        handleIntentExtras(getIntent().getExtras());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonFunction.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A back press first only returns focus to the GL surface. When the surface already has
        // focus, the home screen is brought up and this activity stays alive behind it.
        if(! Cocos2dxGLSurfaceView.getInstance().hasFocus()) {
            Cocos2dxGLSurfaceView.getInstance().requestFocus();
        } else {
            // Don't kill app on back press. Send app to background.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK is needed so the launcher's home activity starts in its own task.
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Called before super.onCreate so the base class sees the setting during its own setup.
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        // When this instance is not the root of its task, only the base setup has run. None of the
        // registration, ads layout, CommonFunction init or channel setup below happens for it.
        if(!isTaskRoot()) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Let the content extend into the short-edge display cutout
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        SmartApplication.getInstance().setActivity(this);

        // This non-focusable layer is added to the base class's mFrameLayout after the GL view, so
        // it sits on top without taking focus away from the surface. It is exposed through
        // SmartApplication.getAdsLayout.
        FrameLayout adsLayout = new FrameLayout(this);
        adsLayout.setFocusable(false);
        mFrameLayout.addView(adsLayout);
        SmartApplication.getInstance().setAdsLayout(adsLayout);


        getGLSurfaceView().setMultipleTouchEnabled(false);
        // initInstance runs before onCreate hands over the saved state.
        CommonFunction.getInstance().initInstance();
        CommonFunction.getInstance().onCreate(savedInstanceState);

        initNotificationChannel();
    }

    @Override
    public void onDestroy()
    {
        // CommonFunction is torn down and the activity reference cleared before super.onDestroy.
        // The whole process is then killed, so no in-memory state carries over to a later launch.
        CommonFunction.getInstance().onDestroy();
        SmartApplication.getInstance().setActivity(null);
        super.onDestroy();

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentExtras(intent.getExtras());
    }

    @Override
    protected void onPause()
    {
        CommonFunction.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CommonFunction.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        CommonFunction.getInstance().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CommonFunction.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonFunction.getInstance().onStart();
        ((NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    @Override
    protected void onStop() {
        CommonFunction.getInstance().onStop();
        super.onStop();
    }


    /**
     * Logs every extra, then opens an openurl value as a browsable VIEW intent kept out of
     * recents. If the key is present but maps to null or to a non-string value, getString returns
     * the given default instead.
     */
    private void handleIntentExtras(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                Log.d("AppActivity", "Key: " + key + " Value: " + extras.get(key));
            }
            if ( extras.containsKey( "openurl" ) ) {
                String openUrl = extras.getString("openurl", "http://studio.example/page/");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(openUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
