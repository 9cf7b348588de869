/*
 * Feeds push messages to the messaging service and checks the sound, the in-app snackbar, reloads,
 * stored notification state and system notifications. Each message carries message, screenName and
 * demandId in its data bundle. With a screen in front, demand and note messages play one sound and
 * order messages another; a demand message reloads the open demand list, and a note with a demand
 * id reloads the open demand detail. With nothing open, the message becomes a notification whose
 * intent opens the splash screen, which copies the screen name and demand id into the Controller.
 * A message with no data posts no notification.
 */
package com.welvatec.hwebcommunicator.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.welvatec.hwebcommunicator.AppTestBase;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.activity.demands.DemandsActivity;
import com.welvatec.hwebcommunicator.activity.demands.DemandsDetailActivity;
import com.welvatec.hwebcommunicator.activity.splash.SplashActivity;
import com.welvatec.hwebcommunicator.controller.Controller;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class MyFirebaseMessagingServiceTest extends AppTestBase {

    /**
     * Every MediaPlayer that gets created is recorded here through the create listener, in
     * creation order.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private MyFirebaseMessagingService messaging;

    @Before
    public void listenToSounds() {
        // The listener is set before the service is built, so no player is missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        messaging = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private static RemoteMessage message(String text, String screenName, String demandId) {
        Bundle data = new Bundle();
        if (text != null) data.putString("message", text);
        if (screenName != null) data.putString("screenName", screenName);
        if (demandId != null) data.putString("demandId", demandId);
        return new RemoteMessage(data);
    }

    /** The sounds that were started, in order; a player that has played its sound is released (END). */
    private List<Integer> played() {
        List<Integer> played = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            ShadowMediaPlayer.State state = player.getState();
            // A player counts as played once it has started, whether it is still playing, finished
            // or already released.
            if (state == ShadowMediaPlayer.State.STARTED || state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED || state == ShadowMediaPlayer.State.END) {
                played.add(player.getSourceResId());
            }
        }
        return played;
    }

    @Test
    public void demandMessageInFrontPlaysShowsRedTextReloadsAndStoresTheDemand() {
        login("anna@seaside.example", "sea2026");
        DemandsActivity demands = open(DemandsActivity.class, new Intent().putExtra("isPendingRequest", true));
        // The adapter is set once the pending demands load; keeping this instance lets a reload
        // show up as a new adapter.
        idleUntil(() -> demands.adapter != null);
        DemandsActivity.DemandAdapter loaded = demands.adapter;
        // The snackbar is recorded as it is added: the reloaded list's highlight animation moves the
        // host's clock, and the snackbar may be gone again by the time the reload has finished.
        List<View> added = new ArrayList<>();
        ((ViewGroup) demands.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        messaging.onMessageReceived(message("New guest demand", "demand", "102"));

        // A different adapter instance means the list was reloaded after the message.
        idleUntil(() -> demands.adapter != loaded);
        assertEquals(List.of(R.raw.ding), played());
        assertEquals(1, added.size());
        TextView snackbar = (TextView) added.get(0);
        assertEquals("New guest demand", snackbar.getText().toString());
        assertEquals(Color.RED, snackbar.getCurrentTextColor());
        // The demandId string "102" is stored as the int 102.
        assertEquals(102, Controller.getInstance().getNotificationDemandId());
    }

    @Test
    public void orderMessagePlaysTheOrderSoundAndANoteReloadsTheOpenDemand() {
        login("anna@seaside.example", "sea2026");
        DemandsDetailActivity detail = open(DemandsDetailActivity.class, new Intent().putExtra("demandId", 102));
        idleUntil(() -> detail.notesList.getAdapter() != null);

        messaging.onMessageReceived(message("New order", "order", ""));
        idle();
        assertEquals(List.of(R.raw.drop), played());
        // An order message leaves the detail alone: the count stays at the one call made when it
        // opened.
        assertEquals(1, callsTo("getDemandsDetail"));

        messaging.onMessageReceived(message("Guest wrote a note", "note", "102"));
        // A note for the open demand, 102, triggers the second detail call.
        idleUntil(() -> callsTo("getDemandsDetail") == 2);
        assertEquals(List.of(R.raw.drop, R.raw.ding), played());

        messaging.onMessageReceived(message("Guest wrote a note", "note", ""));
        idle();
        // A note without a demand id still plays the note sound.
        assertEquals(List.of(R.raw.drop, R.raw.ding, R.raw.ding), played());
    }

    @Test
    public void messageInTheBackgroundPostsANotificationThatOpensTheApp() {
        // No screen has been opened, so the message goes to the notification manager instead.
        messaging.onMessageReceived(message("New order", "order", "7"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New order", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // A second message without a screen name still posts, and the first notification in the
        // list now shows its text.
        messaging.onMessageReceived(message("Guest wrote a note", null, "7"));
        assertEquals("Guest wrote a note", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());

        // Creating the splash with the notification's intent copies its extras into the
        // Controller.
        Robolectric.buildActivity(SplashActivity.class, open).create();
        assertEquals("order", Controller.getInstance().getNotificationScreenName());
        assertEquals(7, Controller.getInstance().getNotificationDemandId());
        // Nothing is played while the app is in the background.
        assertTrue(players.isEmpty());
    }

    @Test
    public void messageWithoutDataIsIgnored() {
        // All three keys are absent from the bundle.
        messaging.onMessageReceived(message(null, null, null));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
