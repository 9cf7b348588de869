/*
 * Exercises the main menu after a login: the user and hotel header, the three badge counts loaded
 * from the service, row navigation, the store version check, location in the base request and the
 * redirect from a notification at start. Badges fill in asynchronously, so checks poll with
 * idleUntil through helpers that read each badge as its text when visible and as an empty string
 * otherwise. Chain users get a hotel spinner whose first entry stands for all hotels; picking
 * another entry stores its id in the Controller singleton and reloads the badges. Started screens
 * are taken one at a time from the application's started-activity queue, so assertions read them
 * in click order.
 */
package com.welvatec.hwebcommunicator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.welvatec.hwebcommunicator.AppTestBase;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.activity.communications.CommunicationsActivity;
import com.welvatec.hwebcommunicator.activity.demands.DemandsActivity;
import com.welvatec.hwebcommunicator.activity.login.LoginActivity;
import com.welvatec.hwebcommunicator.activity.menu.MenuActivity;
import com.welvatec.hwebcommunicator.activity.menu.SettingsActivity;
import com.welvatec.hwebcommunicator.activity.sales.OrdersActivity;
import com.welvatec.hwebcommunicator.controller.Controller;
import com.welvatec.hwebcommunicator.location.CustomLocationManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class MenuActivityTest extends AppTestBase {

    /**
     * Opens the menu with the very intent that login returns, the same way a real login hands
     * over.
     */
    private MenuActivity menu(String email, String password) {
        return open(MenuActivity.class, login(email, password));
    }

    /**
     * A badge that is hidden or gone reads as "", so an expected "" means the badge is not shown
     * at all.
     */
    private String badge(MenuActivity menu, int id) {
        TextView badge = menu.findViewById(id);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /**
     * All three badges must match in the same poll; checking them one after another could pass on
     * a state that is only half loaded.
     */
    private void waitForBadges(MenuActivity menu, String pending, String answered, String orders) {
        idleUntil(() -> badge(menu, R.id.pendingRequestsBadge).equals(pending)
                && badge(menu, R.id.answeredRequestsBadge).equals(answered) && badge(menu, R.id.ordersBadge).equals(orders));
    }

    /**
     * Clicks the row and returns the class of the next started activity, taking that entry off the
     * queue.
     */
    private Class<?> startedBy(MenuActivity menu, int rowId) {
        menu.findViewById(rowId).performClick();
        return classOf(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Turns the component's class name back into a Class so tests can compare classes directly; an
     * unknown name fails the test as an AssertionError instead of a checked exception.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void oneHotelUserSeesNameHotelAndBadgeCounts() {
        MenuActivity menu = menu("anna@seaside.example", "sea2026");

        assertEquals("Anna Berg", menu._userNameView.getText().toString());
        assertEquals("Seaside Hotel", menu._hotelNameView.getText().toString());
        assertEquals(View.VISIBLE, menu._hotelNameView.getVisibility());
        assertEquals(View.GONE, menu._hotelSpinner.getVisibility());
        // Seaside data gives two pending requests, one answered and two orders.
        waitForBadges(menu, "2", "1", "2");
    }

    @Test
    public void chainUserChoosesAHotelAndTheBadgesReload() {
        MenuActivity menu = menu("omar@citychain.example", "chain2026");

        assertEquals(View.VISIBLE, menu._hotelSpinner.getVisibility());
        // Index 0 is the all-hotels entry, so the chain's real hotels start at index 1.
        assertEquals(app.getString(R.string.all_hotels), menu._hotelSpinner.getAdapter().getItem(0));
        assertEquals("City Hotel", menu._hotelSpinner.getAdapter().getItem(1));
        // Across all hotels the chain user has no answered badge shown.
        waitForBadges(menu, "2", "", "1");

        // Index 2 is the chain's second hotel, whose id is 22.
        menu._hotelSpinner.setSelection(2);
        // Lets the selection listener run before the stored hotel id is read.
        idle();
        assertEquals(22, Controller.getInstance().getSelectedChainHotelId());
        waitForBadges(menu, "1", "", "");
    }

    @Test
    public void rowsOpenTheirScreensLogoutAndBack() {
        MenuActivity menu = menu("anna@seaside.example", "sea2026");

        // Pending and answered rows both open DemandsActivity and differ only in the
        // isPendingRequest extra.
        menu.findViewById(R.id.pendingRequestsView).performClick();
        Intent pending = shadowOf(app).getNextStartedActivity();
        assertEquals(DemandsActivity.class, classOf(pending));
        // The default false makes this fail if the extra is missing, so it proves the pending row
        // sends true.
        assertTrue(pending.getBooleanExtra("isPendingRequest", false));
        menu.findViewById(R.id.answeredRequestsView).performClick();
        // Here the default is true, so the check proves the answered row sends false explicitly
        // rather than leaving the extra out.
        assertFalse(shadowOf(app).getNextStartedActivity().getBooleanExtra("isPendingRequest", true));
        assertEquals(OrdersActivity.class, startedBy(menu, R.id.ordersView));
        assertEquals(CommunicationsActivity.class, startedBy(menu, R.id.messagesView));
        assertEquals(SettingsActivity.class, startedBy(menu, R.id.settingsView));
        assertEquals(LoginActivity.class, startedBy(menu, R.id.logoutView));

        // Back on the menu raises a confirmation alert instead of leaving at once.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.general_confirm), waitForAlert());
    }

    @Test
    public void newerStoreVersionShowsTheForcedUpdateDialog() {
        // Store version 1.1 is above the version the app reports, 1.0, which triggers the forced
        // update.
        service.data.getAsJsonObject("store").addProperty("version", "1.1");
        menu("anna@seaside.example", "sea2026");

        waitForAlert();
        AlertDialog dialog = latestAlert();
        assertEquals(app.getString(R.string.update_force_title), shadowOf(dialog).getTitle());
        // The dialog cannot be cancelled, so the only way out is its button.
        assertFalse(shadowOf(dialog).isCancelable());
        // Clears earlier kill records so wasKilled reflects only this click.
        ShadowProcess.clearKilledProcesses();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void sameStoreVersionShowsNoDialog() {
        MenuActivity menu = menu("anna@seaside.example", "sea2026");

        // Waiting for the check call, then the badges, makes sure the missing alert is checked
        // after the version comparison has run, not before it.
        idleUntil(() -> service.calls.contains("/store/check"));
        waitForBadges(menu, "2", "1", "2");
        assertNull(latestAlert());
    }

    @Test
    public void knownLocationGoesIntoTheBaseRequest() {
        // Permissions, an enabled GPS provider and a last known fix are all in place before the
        // menu opens and asks for a location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(36.88);
        location.setLongitude(30.70);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        MenuActivity menu = menu("anna@seaside.example", "sea2026");
        menu._pendingRequestsBadge.setVisibility(View.GONE);
        // Reloading the badges sends a fresh request whose baseRequest carries the known
        // coordinates.
        menu.loadBadgeCounts();

        idleUntil(() -> service.lastRequest.getAsJsonObject("baseRequest").get("lat").getAsDouble() == 36.88);
        assertEquals(30.70, service.lastRequest.getAsJsonObject("baseRequest").get("lon").getAsDouble(), 0.0001);
    }

    @Test
    public void withEveryLocationProviderOffTheMenuOpensWithoutALocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Every provider the manager lists is disabled, so nothing can supply a location; the menu
        // must still fill its header.
        for (String provider : locationManager.getAllProviders()) shadowOf(locationManager).setProviderEnabled(provider, false);

        MenuActivity menu = menu("anna@seaside.example", "sea2026");
        assertEquals("Anna Berg", menu._userNameView.getText().toString());
        assertNull(CustomLocationManager.getInstance(app).getCurrentLocation());
    }

    @Test
    public void menuWithoutAUserOpensWithItsRows() {
        // An empty intent carries no user; the spinner stays gone and the rows still work.
        MenuActivity menu = open(MenuActivity.class, new Intent());

        assertEquals(View.GONE, menu._hotelSpinner.getVisibility());
        assertEquals(OrdersActivity.class, startedBy(menu, R.id.ordersView));
    }

    @Test
    public void notificationScreenNameOpensOrdersOrDemands() {
        // With the permission granted the menu asks for none, so the only screen it starts is the notified one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent toMenu = login("anna@seaside.example", "sea2026");
        // The screen name is set on the Controller before the menu opens, because the menu reads
        // it while starting.
        Controller.getInstance().setNotificationScreenName("order");
        open(MenuActivity.class, toMenu);
        assertEquals(OrdersActivity.class, classOf(shadowOf(app).getNextStartedActivity()));

        Controller.getInstance().setNotificationScreenName("demand");
        open(MenuActivity.class, toMenu);
        Intent demands = shadowOf(app).getNextStartedActivity();
        assertEquals(DemandsActivity.class, classOf(demands));
        assertTrue(demands.getBooleanExtra("isPendingRequest", false));
        // Handling the redirect clears the stored screen name, so it is not replayed on the next
        // menu start.
        assertNull(Controller.getInstance().getNotificationScreenName());
    }
}
