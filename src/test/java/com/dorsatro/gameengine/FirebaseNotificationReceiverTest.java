/*
 * Feeds messages straight into FirebaseNotificationReceiver.onMessageReceived and checks the
 * notification it posts, the job it schedules and where a tap leads. Job scheduling in this setup
 * starts MyJobService at once, so a test can take that started-service intent and run the service
 * by hand. A tap is followed by passing the notification's saved content intent into the running
 * activity.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.dorsatro.herothrow.AppActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FirebaseNotificationReceiverTest extends AppTest {
    /**
     * Each call builds and creates a new service, then delivers a message from a fixed sender with
     * a fixed body. A null title passes straight through to the notification.
     */
    private FirebaseNotificationReceiver receive(String title, Map<String, String> data) {
        FirebaseNotificationReceiver service = Robolectric.buildService(FirebaseNotificationReceiver.class).create().get();
        service.onMessageReceived(new RemoteMessage("sender", data, new RemoteMessage.Notification(title, "Body text")));
        return service;
    }

    private List<Notification> posted() {
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void messageIsPostedSchedulesTheJobAndItsTapOpensTheUrl() {
        receive("Title", Collections.singletonMap("openurl", "https://example.com/event"));

        Notification notification = posted().get(0);
        assertEquals("game_notifications", notification.getChannelId());
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body text", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(0xFFD32F2F, notification.color);
        // The content intent targets AppActivity, so a tap returns to the game rather than opening
        // the URL directly.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(new ComponentName(activity, AppActivity.class), tap.getComponent());

        // A non-empty data map schedules a job. Here that starts MyJobService at once, with the
        // job's tag in the intent.
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(new ComponentName(activity, MyJobService.class), job.getComponent());
        // startCommand runs the job, which logs its tag, so the log line proves the tag reached
        // the service.
        Robolectric.buildService(MyJobService.class, job).create().startCommand(0, 1);
        assertTrue(ShadowLog.getLogsForTag("FirebaseNotification").stream().anyMatch(l -> l.msg.equals("job started [my-job-tag]")));

        // Delivering the tap to the running activity makes it start a view intent for the openurl
        // value.
        controller.newIntent(tap);
        assertEquals(Uri.parse("https://example.com/event"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void aNewerMessageReplacesTheUntappedOneAndItsTapCarriesTheNewerData() {
        receive("First", Collections.singletonMap("openurl", "https://example.com/first"));
        receive("Second", Collections.singletonMap("openurl", "https://example.com/second"));

        // Only one notification remains after two messages, so both used the same notification id.
        // The remaining tap carries the second message's URL.
        assertEquals(1, posted().size());
        Intent tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertEquals("https://example.com/second", tap.getStringExtra("openurl"));
    }

    @Test
    public void untitledMessageUsesTheAppNameAndNoDataSchedulesNoJob() {
        // With a null title the app name is used. An empty data map schedules no job.
        receive(null, Collections.emptyMap());
        assertEquals("Hero Throw", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void nothingIsShownWhenNotificationsAreOff() {
        // commit writes the preference synchronously, so the NotifReg flag is already false when
        // the message arrives.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("NotifReg", false).commit();
        receive("Title", Collections.singletonMap("openurl", "https://example.com/event"));
        assertTrue(posted().isEmpty());
    }

    @Test
    public void newTokenIsLogged() {
        // A refreshed token is only logged under the FirebaseNotification tag.
        Robolectric.buildService(FirebaseNotificationReceiver.class).create().get().onNewToken("token-1");
        assertTrue(ShadowLog.getLogsForTag("FirebaseNotification").stream().anyMatch(l -> l.msg.equals("Refreshed token: token-1")));
    }
}
