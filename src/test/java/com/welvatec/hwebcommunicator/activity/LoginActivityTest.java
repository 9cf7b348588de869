/*
 * Drives the login screen end to end: each test fills the e-mail and password fields, clicks the
 * login button, then checks the alert that follows or the screen and state it leaves behind.
 * Invalid input is expected to raise an alert without the service seeing any call. A rejected
 * login shows the service's own message text. A successful one leaves the credentials and an auth
 * code in the default shared preferences and a push token on the user record, and both fields come
 * back prefilled on the next launch.
 */
package com.welvatec.hwebcommunicator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welvatec.hwebcommunicator.AppTestBase;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.activity.login.LoginActivity;
import com.welvatec.hwebcommunicator.activity.menu.MenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends AppTestBase {

    /**
     * Builds a fresh, fully set-up activity on each call, so every attempt starts from empty
     * fields; the result is the text of the alert that the click produces.
     */
    private String alertAfterLogin(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_view)).setText(email);
        ((EditText) login.findViewById(R.id.password_view)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return waitForAlert();
    }

    @Test
    public void invalidEmailOrEmptyPasswordAlertsAndSendsNothing() {
        assertEquals(app.getString(R.string.general_valid_email), alertAfterLogin("anna.seaside", "sea2026"));
        // Clears the dialogs recorded so far so the next waitForAlert returns the password alert
        // and not the e-mail one.
        ShadowDialog.reset();
        // A password made only of spaces is treated as empty, so the valid address alone is not
        // enough.
        assertEquals(app.getString(R.string.general_valid_pwd), alertAfterLogin("anna@seaside.example", "  "));
        // Neither rejected attempt may have reached the service.
        assertTrue(service.calls.isEmpty());
    }

    @Test
    public void wrongCredentialsShowTheServiceMessage() {
        register();
        assertEquals("The e-mail or password is wrong.", alertAfterLogin("anna@seaside.example", "wrong"));
    }

    @Test
    public void successSavesCredentialsRegistersThePushTokenAndOpensTheMenu() {
        assertEquals(MenuActivity.class.getName(), login("anna@seaside.example", "sea2026").getComponent().getClassName());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("anna@seaside.example", prefs.getString("email", ""));
        assertEquals("sea2026", prefs.getString("password", ""));
        assertFalse(prefs.getString("authCode", "").isEmpty());
        JsonObject user = service.data.getAsJsonArray("users").get(0).getAsJsonObject();
        // The push token lands on the user record asynchronously after login, so the test idles
        // until the field appears before reading it.
        idleUntil(() -> user.has("pushToken"));
        assertFalse(user.get("pushToken").getAsString().isEmpty());

        // A second launch reads the saved preferences back into the e-mail and password fields.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("anna@seaside.example", again._emailEditText.getText().toString());
        assertEquals("sea2026", again._passwordEditText.getText().toString());
    }
}
