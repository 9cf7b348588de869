/*
 * Tests the demands list. A helper logs in, opens DemandsActivity for the pending or answered
 * list, and waits for its adapter; tests then ask the adapter for row views directly. The cases
 * cover row texts and order, the highlight of a notified demand, reloads on broadcasts, an empty
 * list and a service error. Call counts come from the paths the test service recorded.
 */
package com.welvatec.hwebcommunicator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvatec.hwebcommunicator.AppTestBase;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.activity.demands.DemandsActivity;
import com.welvatec.hwebcommunicator.activity.demands.DemandsDetailActivity;
import com.welvatec.hwebcommunicator.base.BaseActivity;
import com.welvatec.hwebcommunicator.controller.Controller;
import com.welvatec.hwebcommunicator.service.models.demandslist.DemandDetailResponseModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;


public class DemandsActivityTest extends AppTestBase {

    /**
     * The isPendingRequest extra picks the list; true loads the pending demands.
     */
    private DemandsActivity demands(boolean pending) {
        login("anna@seaside.example", "sea2026");
        DemandsActivity activity = open(DemandsActivity.class, new Intent().putExtra("isPendingRequest", pending));
        // The adapter is taken as the sign that the list reply has been shown.
        idleUntil(() -> activity.adapter != null);
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the row container's background is a ColorDrawable; the cast fails otherwise.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.findViewById(R.id.list_item_container).getBackground()).getColor();
    }

    @Test
    public void pendingListShowsNewestFirstWithItsRowTexts() {
        DemandsActivity activity = demands(true);

        assertEquals(2, activity.adapter.getCount());
        // A null convertView makes getView inflate a fresh row, so each call reflects the current
        // state of that position.
        View newest = activity.adapter.getView(0, null, activity.listView);
        assertEquals(102, activity.adapter.getItem(0).getDemandId());
        // Only the form dd.MM.yyyy is checked, not the date itself.
        assertTrue(text(newest, R.id.date).matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
        assertEquals("15 minutes", text(newest, R.id.durationTime));
        assertEquals("Mobile/Germany", text(newest, R.id.channel));
        assertEquals("Seaside Hotel", text(newest, R.id.hotelName));
        assertEquals(app.getString(R.string.customerIsOffline), text(newest, R.id.status));
        View older = activity.adapter.getView(1, null, activity.listView);
        // A longer wait shows hours and minutes on two lines; the newer demand shows minutes
        // alone.
        assertEquals("2 hours\n5 minutes", text(older, R.id.durationTime));
        assertEquals(app.getString(R.string.customerIsOnline), text(older, R.id.status));
        assertEquals(Color.GREEN, ((TextView) older.findViewById(R.id.status)).getCurrentTextColor());
    }

    @Test
    public void answeredListShowsTheAnsweredDemands() {
        DemandsActivity activity = demands(false);

        assertEquals(1, activity.adapter.getCount());
        assertEquals("Web/United Kingdom", text(activity.adapter.getView(0, null, activity.listView), R.id.channel));
        // An answered demand shows no waiting time.
        assertEquals("", text(activity.adapter.getView(0, null, activity.listView), R.id.durationTime));
    }

    @Test
    public void notifiedDemandIsHighlightedAndSelectedUntilOpened() {
        // Set before the screen opens. Demand 101 is older, so it sits second in newest-first
        // order and becomes selected position 1 with the highlight colour.
        Controller.getInstance().setNotificationDemandId(101);
        DemandsActivity activity = demands(true);

        assertEquals(1, activity.selectedPosition);
        assertEquals(app.getColor(R.color.shimmer_background), background(activity.adapter.getView(1, null, activity.listView)));
        assertEquals(Color.TRANSPARENT, background(activity.adapter.getView(0, null, activity.listView)));

        // Clicking the row opens the detail with its demandId and clears the highlight, so the
        // redrawn row is transparent again.
        activity.adapter.getView(1, null, activity.listView).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DemandsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("demandId", 0));
        assertEquals(Color.TRANSPARENT, background(activity.adapter.getView(1, null, activity.listView)));
    }

    @Test
    public void demandBroadcastReloadsAndNoteBroadcastOnlyRedraws() {
        DemandsActivity activity = demands(true);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);

        // A broadcast with a note extra only redraws, so the list call count stays at the 1 from
        // opening.
        broadcasts.sendBroadcast(new Intent(BaseActivity.DEMAND_NOTIFICATION).putExtra("note", "note"));
        idle();
        assertEquals(1, callsTo("getDemandsList"));

        // After the first stored demand is removed, a plain broadcast causes a second list call,
        // and one row remains.
        service.data.getAsJsonArray("demands").remove(0);
        broadcasts.sendBroadcast(new Intent(BaseActivity.DEMAND_NOTIFICATION));
        idleUntil(() -> activity.adapter.getCount() == 1);
        assertEquals(2, callsTo("getDemandsList"));
    }

    @Test
    public void demandsWithoutADateGoLast() {
        DemandsActivity activity = demands(true);
        // A new list holding the same items. Clearing the date of item 1 (demand 101) changes the
        // shared object, and showDemands must sort it last rather than fail on the missing date.
        List<DemandDetailResponseModel> shown = new ArrayList<>(activity.adapter.demands);
        shown.get(1).setCreationDate(null);

        activity.showDemands(shown);
        assertEquals(102, activity.adapter.getItem(0).getDemandId());
        assertEquals(101, activity.adapter.getItem(1).getDemandId());
    }

    @Test
    public void emptyListShowsNoDataAndCloses() {
        // This user has no answered demands, so the screen alerts and finishes once the alert is
        // confirmed.
        login("omar@citychain.example", "chain2026");
        DemandsActivity activity = open(DemandsActivity.class, new Intent().putExtra("isPendingRequest", false));

        assertEquals(app.getString(R.string.noDataFound), waitForAlert());
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceErrorShowsItsMessage() {
        login("anna@seaside.example", "sea2026");
        // Overwriting the saved authCode makes the service answer with an error. For one opening,
        // two list calls are expected and the url1 error flag is set before the error's message
        // shows.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("authCode", "ended").commit();

        open(DemandsActivity.class, new Intent().putExtra("isPendingRequest", true));

        assertEquals("Your session has ended. Please log in again.", waitForAlert());
        assertTrue(Controller.getInstance().isUrl1Error());
        assertEquals(2, callsTo("getDemandsList"));
    }
}
