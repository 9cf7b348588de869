/*
 * Tests the contact screen. Each test logs in through the test base, opens CommunicationsActivity,
 * and checks the button captions built from the service's user data. It also checks the intents
 * the buttons start and the alerts shown when the call permission or a mail app is missing.
 * Started intents are read back from the application shadow after each click.
 */
package com.welvatec.hwebcommunicator.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;

import com.welvatec.hwebcommunicator.AppTestBase;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.activity.communications.CommunicationsActivity;
import com.welvatec.hwebcommunicator.activity.communications.LiveChatActivity;

import org.junit.Test;

public class CommunicationsActivityTest extends AppTestBase {

    /**
     * Logging in registers the app and destroys the login screen; the screen is then opened with
     * an empty intent.
     */
    private CommunicationsActivity communications(String email, String password) {
        login(email, password);
        return open(CommunicationsActivity.class, new Intent());
    }

    /**
     * Returns the intent the click started, or null if it started none. It does not idle, so it
     * only sees starts made during the click itself.
     */
    private Intent click(CommunicationsActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void buttonsShowTheNumbersAndDialThemWithThePermission() {
        // Granted before the screen opens, so the clicks dial at once instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        CommunicationsActivity activity = communications("anna@seaside.example", "sea2026");

        // Each caption is the contact's label and its number, on two lines.
        assertEquals("Support\n0212 555 01 01", ((Button) activity.findViewById(R.id.supportPhone)).getText().toString());
        assertEquals("Deniz Kaya\n0532 555 02 02", ((Button) activity.findViewById(R.id.accountManagerPhone)).getText().toString());
        assertEquals("Call centre\n0850 555 03 03", ((Button) activity.findViewById(R.id.callcenterPhone)).getText().toString());
        Intent call = click(activity, R.id.supportPhone);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI drops the spaces of the number shown on the button.
        assertEquals("tel:02125550101", call.getDataString());
        assertEquals("tel:05325550202", click(activity, R.id.accountManagerPhone).getDataString());
        assertEquals("tel:08505550303", click(activity, R.id.callcenterPhone).getDataString());
    }

    @Test
    public void accountManagerWithoutANameShowsTheCaptionAboveTheNumber() {
        // Removing accountManager from the first user's data makes the caption fall back to the
        // string resource, while the number stays.
        service.data.getAsJsonArray("users").get(0).getAsJsonObject().remove("accountManager");
        CommunicationsActivity activity = communications("anna@seaside.example", "sea2026");

        assertEquals(app.getString(R.string.accountManagerPhone) + "\n0532 555 02 02",
                ((Button) activity.findViewById(R.id.accountManagerPhone)).getText().toString());
    }

    @Test
    public void withoutThePermissionTheDialogLeadsToTheAppSettings() {
        CommunicationsActivity activity = communications("anna@seaside.example", "sea2026");
        activity.findViewById(R.id.supportPhone).performClick();

        // Without CALL_PHONE the click shows an alert instead of dialling. Its positive button
        // opens this app's details page in the system settings.
        waitForAlert();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void emailButtonOffersAChooserForTheSupportAddressOrAlertsWithoutAMailApp() {
        CommunicationsActivity activity = communications("omar@citychain.example", "chain2026");
        assertEquals("support@helpdesk.example", ((Button) activity.findViewById(R.id.buttonSendEmail)).getText().toString());

        Intent chooser = click(activity, R.id.buttonSendEmail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@helpdesk.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // From here startActivity fails for any intent no installed activity resolves. Nothing
        // handles the mail intent, so the second click alerts instead of showing a chooser.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.buttonSendEmail).performClick();
        assertEquals(app.getString(R.string.noEmailClient), waitForAlert());
    }

    @Test
    public void liveChatButtonOpensTheLiveChat() {
        CommunicationsActivity activity = communications("anna@seaside.example", "sea2026");

        // Only the target class is checked; building LiveChatActivity afterwards shows that it
        // starts without failing.
        assertEquals(LiveChatActivity.class.getName(), click(activity, R.id.liveChat).getComponent().getClassName());
        open(LiveChatActivity.class, new Intent());
    }
}
