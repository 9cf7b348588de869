/*
 * Follows the start-up paths of the splash screen. Without a stored hash it first calls the
 * nonsecure register endpoint, keeps a hash in the appHash preferences and puts it on the base
 * request, then opens login. With a hash already stored it opens login after a delay and makes no
 * call. With no active network it offers Wi-Fi settings or cancel; when the service cannot be
 * reached it ends on an exit confirmation, with no hash stored and no screen started.
 */
package com.welvatec.hwebcommunicator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.welvatec.hwebcommunicator.AppTestBase;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.activity.login.LoginActivity;
import com.welvatec.hwebcommunicator.activity.splash.SplashActivity;
import com.welvatec.hwebcommunicator.controller.ApplicationModel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstStartRegistersStoresHashAndOpensLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = waitForStart();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Registration is the very first call the app makes.
        assertTrue(service.calls.get(0).endsWith("/rest/nonsecure/register"));
        assertFalse(hash().isEmpty());
        // The next request carries the stored hash, so the service accepts the login.
        assertEquals(hash(), ApplicationModel.getInstance().getBaseRequest().getHash());
        Intent menu = login("anna@seaside.example", "sea2026");
        assertTrue(menu.getComponent().getClassName().endsWith("MenuActivity"));
    }

    @Test
    public void storedHashOpensLoginAfterTheDelayWithoutRegistering() {
        // commit writes synchronously, so the hash is in place before the splash reads it.
        app.getSharedPreferences("appHash", Context.MODE_PRIVATE).edit().putString("hash", "stored").commit();

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Nothing has started right after setup; the switch to login waits for the delay.
        assertNull(shadowOf(app).peekNextStartedActivity());

        assertEquals(LoginActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertTrue(service.calls.isEmpty());
    }

    @Test
    public void noNetworkShowsSettingsAndCancel() {
        // A null active network means the device reports no connection at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AlertDialog dialog = latestAlert();
        assertEquals(app.getString(R.string.message_network_no_connection), shadowOf(dialog).getMessage());
        assertEquals(app.getString(R.string.action_cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // The positive button opens the Wi-Fi settings and finishes the splash without any service
        // call.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
        assertTrue(service.calls.isEmpty());
    }

    @Test
    public void unreachableServiceShowsTheExitDialogAfterTheAttempts() {
        // With the service stopped, every registration attempt fails.
        service.stop();

        Robolectric.buildActivity(SplashActivity.class).setup();

        String exit = app.getString(R.string.confirm_application_exit);
        assertEquals(exit, waitForAlert());
        assertTrue(hash().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
