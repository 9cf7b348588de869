/*
 * Receives Firebase Cloud Messaging messages and reacts only to ones with a data payload. It reads
 * message, screenName and demandId from that payload. If an activity is resumed, per
 * MyApplication's flag, the three values go out as a local broadcast with BaseActivity's
 * NEW_NOTIFICATION action. Otherwise a system notification is posted that opens the splash screen
 * with screenName and demandId as extras.
 */
package com.welvatec.hwebcommunicator.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.activity.splash.SplashActivity;
import com.welvatec.hwebcommunicator.base.BaseActivity;
import com.welvatec.hwebcommunicator.controller.MyApplication;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages with an empty data map are ignored here after the superclass call.
        if (remoteMessage.getData().size() > 0)
            handleDataMessage(remoteMessage.getData());
    }

    public final void handleDataMessage(Map<String, String> data) {
        // Missing keys come back as null and are passed on unchanged; demandId stays a string
        // here.
        String message = data.get("message");
        String screenName = data.get("screenName");
        String demandId = data.get("demandId");


        // The cast assumes the application object is MyApplication; any other application class
        // throws ClassCastException.
        if (((MyApplication) getApplicationContext()).isInAppForeground()) {
            Intent intent = new Intent(BaseActivity.NEW_NOTIFICATION);
            intent.putExtra("message", message);
            intent.putExtra("screenName", screenName);
            intent.putExtra("demandId", demandId);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        } else
            showNotification(message, screenName, demandId);
    }

    public final void showNotification(String message, String screenName, String demandId) {
        Intent resultIntent = new Intent(this, SplashActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.putExtra("screenName", screenName);
        resultIntent.putExtra("demandId", demandId);

        // Request code 0 and FLAG_ONE_SHOT mean the pending intent can fire only once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The later setSound replaces the default sound; "order" picks a different sound, and any
        // other or no screen name the click sound.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "IATI Communicator")
                .setSmallIcon(R.drawable.ic_logo_icon_sn)
                .setContentTitle(getString(R.string.app_full_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(resultPendingIntent)
                .setSound("order".equalsIgnoreCase(screenName) ? Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.continental) : Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.click));

        // From Android O on, notifications need a channel. Creating one with an id that already
        // exists leaves that channel as it is, so repeating this call is harmless.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("IATI Communicator", "Staff Messenger", NotificationManager.IMPORTANCE_HIGH));
        }

        // Every notification uses id 0, so a new one replaces the one still shown instead of
        // stacking.
        notificationManager.notify(0, mBuilder.build());
    }
}
