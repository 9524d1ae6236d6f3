/*
 * Handles push messages from Firebase Cloud Messaging. A message is dropped entirely when the
 * default shared preference under the NotifReg key is false. Otherwise a non-empty data payload
 * schedules a job through the Firebase JobDispatcher. A notification payload becomes a system
 * notification that opens AppActivity with the data payload attached as intent extras. Refreshed
 * tokens are logged and passed to saveToken.
 */
package com.dorsatro.gameengine;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dorsatro.herothrow.AppActivity;
import com.dorsatro.herothrow.R;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FirebaseNotificationReceiver extends FirebaseMessagingService {

    /**
     * Preference key read in onMessageReceived; a missing key counts as true, so notifications
     * stay on until false is stored under it.
     */
    private final String notifTag = "NotifReg";

    /**
     * Builds a job for MyJobService with a fixed tag and schedules it through the Google Play
     * driver; the job carries none of the message's data.
     */
    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The default of true means a device that never stored this preference still gets
        // notifications; false returns before any logging or handling.
        if (!preferences.getBoolean(notifTag, true)) {
            //turn off notification
            Log.d("FirebaseNotification", "onMessageReceived return [OFF / no permission]");
            return;
        }
        Log.d("FirebaseNotification", "From: " + remoteMessage.getFrom());
        // A data payload only triggers the background job here; its contents reach the app
        // separately, as extras added in showNotification.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseNotification", "Message data payload: " + remoteMessage.getData());
            scheduleJob();
        }
        // Both branches can run for one message, so a message with data and a notification both
        // schedules the job and shows the notification.
        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseNotification", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage);
        }
    }

    @Override
    public void onNewToken(String s) {
        Log.d("FirebaseNotification", "Refreshed token: " + s);
        saveToken(s);
    }

    private void saveToken(final String token) {
        // Add custom implementation, as needed.
    }

    /**
     * Builds and posts a notification from the message's notification part, so the caller must
     * make sure getNotification() is non-null, as onMessageReceived does.
     */
    private void showNotification(RemoteMessage remoteMessage) {
        Log.d("FirebaseNotification","a firebase notification.... dbug...");
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        //get extra data
        Bundle b = new Bundle();
        Map<String,String> data_extra = remoteMessage.getData();
        // Each data entry is copied as a CharSequence extra, so AppActivity receives keys and
        // values as strings; an empty data map adds no extras.
        for (Map.Entry<String, String> entry : data_extra.entrySet())
        {
            b.putCharSequence(entry.getKey(), entry.getValue());
        }
        Intent intent = new Intent(this, AppActivity.class);
        // When AppActivity is already in the task, the activities above it are cleared when the
        // notification is tapped, instead of a new copy being stacked over them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(b);
        // With FLAG_ONE_SHOT this pending intent can be sent only once; FLAG_UPDATE_CURRENT puts this
        // message's extras in an untapped one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        String notificationTitle = notification.getTitle();
        String notificationChannelID;

        // A missing or empty title falls back to the app name, so a message that has only a body
        // still shows a titled notification.
        if (notificationTitle == null || notificationTitle.isEmpty()) {
            notificationTitle = getString(R.string.app_name);
        }

        //For API Level >= 26 //  we need to create the channel ID and pass it in here
        notificationChannelID = getString(R.string.notif_channel);

        // Sound set on the builder applies only below API 26; from API 26 on, the channel's
        // settings decide the sound.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setAutoCancel removes the notification once the user taps it.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, notificationChannelID)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_notif))
                        .setSmallIcon(R.drawable.ic_game_notif_24dp)
                        .setColor(ContextCompat.getColor(this, R.color.cg_red))
                        .setContentTitle(notificationTitle)
                        .setContentText(notification.getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Creating a channel with an ID that already exists is
        // allowed and keeps the user's settings for it, so running this for every notification is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(notificationChannelID,
                    getString(R.string.notif_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace the previous one rather than stack;
        // request code 0 on the pending intent likewise reuses one intent slot.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
