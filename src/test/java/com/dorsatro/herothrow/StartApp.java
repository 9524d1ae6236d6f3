/*
 * Prints the launched app's state instead of asserting it. Output covers the application class,
 * the activity and whether it is the task root, the content view tree with focus and the ads
 * layout marked, and each notification channel.
 */
package com.dorsatro.herothrow;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.view.View;
import android.view.ViewGroup;

import com.dorsatro.gameengine.AppTest;

import org.junit.Test;

/**
 * The README's start command: launches the app as the host would and prints what the activity
 * shows and the notification channel that it made.
 */
public class StartApp extends AppTest {
    @Test
    public void start() {
        System.out.println("Application: " + SmartApplication.getInstance().getClass().getName());
        System.out.println("Activity: " + activity.getClass().getName() + " (task root " + activity.isTaskRoot() + ")");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        // Lists only the channels the app itself created during launch.
        for (NotificationChannel channel : activity.getSystemService(NotificationManager.class).getNotificationChannels()) {
            System.out.println("Notification channel: " + channel.getId() + " \"" + channel.getName() + "\"");
        }
    }

    /**
     * Walks the view tree depth-first, adding two spaces of indent per level. The ads layout is
     * matched by identity.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + (view.hasFocus() ? " focused" : "")
                + (view == SmartApplication.getInstance().getAdsLayout() ? " (ads layout)" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
