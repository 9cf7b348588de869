/*
 * Tests the demand detail screen. A helper logs in, opens DemandsDetailActivity for one demand id,
 * and waits until the notes list has an adapter. Tests read note rows through that adapter, press
 * the answer and send buttons, then wait until both the test service's stored data and the redrawn
 * rows show the change. Demand 101 has two notes, the second a question; demand 102 starts with
 * one note.
 */
package com.welvatec.hwebcommunicator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.welvatec.hwebcommunicator.AppTestBase;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.activity.demands.DemandsDetailActivity;
import com.welvatec.hwebcommunicator.base.BaseActivity;
import com.welvatec.hwebcommunicator.service.models.demandslist.CommunicationNoteModel;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DemandsDetailActivityTest extends AppTestBase {

    private DemandsDetailActivity detail(int demandId) {
        login("anna@seaside.example", "sea2026");
        DemandsDetailActivity activity = open(DemandsDetailActivity.class, new Intent().putExtra("demandId", demandId));
        idleUntil(() -> activity.notesList.getAdapter() != null);
        return activity;
    }

    /**
     * Builds a fresh row on each call, so a row read after a reload shows current data rather than
     * a stale view.
     */
    private static View note(DemandsDetailActivity activity, int position) {
        ListAdapter adapter = activity.notesList.getAdapter();
        return adapter.getView(position, null, activity.notesList);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDemandAndItsNotesOldestFirst() {
        DemandsDetailActivity activity = detail(101);

        // The pending time shows hours and minutes on two lines, as in the list.
        assertEquals("2 hours\n5 minutes", text(activity.getWindow().getDecorView(), R.id.textViewPendingTime));
        assertEquals("Web/Turkey", text(activity.getWindow().getDecorView(), R.id.textViewChannel));
        assertEquals("Seaside Hotel", text(activity.getWindow().getDecorView(), R.id.textViewHotelName));
        TextView online = activity.findViewById(R.id.textViewOnlineStatus);
        assertEquals(app.getString(R.string.text_string_online), online.getText().toString());
        assertEquals(Color.GREEN, online.getCurrentTextColor());
        assertEquals(2, activity.notesList.getAdapter().getCount());
        View first = note(activity, 0);
        assertEquals("Can we have a late check-out?", text(first, R.id.textViewNoteText));
        // Note times use dd.MM.yyyy HH:mm; only the form is checked.
        assertTrue(text(first, R.id.textViewNoteTime).matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
        // A note that is not a question hides the answer buttons.
        assertEquals(View.GONE, first.findViewById(R.id.linearLayoutDemandAnswer).getVisibility());
    }

    @Test
    public void answeringAQuestionSendsItAndShowsTheAnswer() {
        DemandsDetailActivity activity = detail(101);
        View question = note(activity, 1);
        // An unanswered question shows the answer buttons and hides the answer text.
        assertEquals(View.VISIBLE, question.findViewById(R.id.linearLayoutDemandAnswer).getVisibility());
        assertEquals(View.GONE, question.findViewById(R.id.textViewDemandAnswer).getVisibility());

        question.findViewById(R.id.buttonDemandYesAnswer).performClick();

        // The second note of the first stored demand, read straight from the service's data, is
        // the one that receives the answer.
        JsonObject stored = service.data.getAsJsonArray("demands").get(0).getAsJsonObject()
                .getAsJsonArray("notes").get(1).getAsJsonObject();
        // Waits for three things together: the service stored the answer, the detail was fetched a
        // second time, and the redrawn row shows the answer text.
        idleUntil(() -> stored.has("answer") && callsTo("getDemandsDetail") == 2 && note(activity, 1).findViewById(R.id.textViewDemandAnswer).getVisibility() == View.VISIBLE);
        assertTrue(stored.get("answer").getAsBoolean());
        View answered = note(activity, 1);
        assertEquals(View.GONE, answered.findViewById(R.id.linearLayoutDemandAnswer).getVisibility());
        // The expected text formats the stored answeredAt milliseconds with the app's pattern in
        // the local zone, so it matches whatever zone the test runs in.
        String when = new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(stored.get("answeredAt").getAsLong()));
        assertEquals(app.getString(R.string.demand_answer_status_text, when, app.getString(R.string.general_yes)),
                text(answered, R.id.textViewDemandAnswer));
    }

    @Test
    public void sendingANoteAddsItAndABlankNoteIsNotSent() {
        DemandsDetailActivity activity = detail(102);

        // A note of spaces only is not sent; after idling, no sendHotelNote call has reached the
        // service.
        activity.noteInput.setText("   ");
        activity.findViewById(R.id.buttonSend).performClick();
        idle();
        assertEquals(0, callsTo("sendHotelNote"));

        // The sent text is trimmed, dated as today plus a time, attributed to the hotel, and the
        // input is cleared.
        activity.noteInput.setText(" A cot is ready in your room. ");
        activity.findViewById(R.id.buttonSend).performClick();
        idleUntil(() -> activity.notesList.getAdapter().getCount() == 2);
        View sent = note(activity, 1);
        assertEquals("A cot is ready in your room.", text(sent, R.id.textViewNoteText));
        assertTrue(text(sent, R.id.textViewNoteTime).startsWith(app.getString(R.string.text_string_today) + " "));
        assertEquals(app.getString(R.string.text_string_hotel), text(sent, R.id.textViewNoteSender));
        // The first note keeps the other sender label, telling the two senders apart.
        assertEquals(app.getString(R.string.text_string_hweb), text(note(activity, 0), R.id.textViewNoteSender));
        assertEquals("", activity.noteInput.getText().toString());
    }

    @Test
    public void notesWithoutATimeGoLast() {
        DemandsDetailActivity activity = detail(101);
        // Holds the adapter's own note objects. Clearing the time of the second and showing a new
        // list of the same two checks that an untimed note sorts after a timed one.
        List<CommunicationNoteModel> notes = ((DemandsDetailActivity.NoteAdapter) activity.notesList.getAdapter()).notes;
        CommunicationNoteModel timed = notes.get(0);
        CommunicationNoteModel untimed = notes.get(1);
        untimed.setCreationTime(null);

        activity.showNotes(new ArrayList<>(List.of(timed, untimed)));
        assertEquals(List.of(timed, untimed), ((DemandsDetailActivity.NoteAdapter) activity.notesList.getAdapter()).notes);
    }

    @Test
    public void noteBroadcastReloadsTheOpenDemand() {
        DemandsDetailActivity activity = detail(102);
        // Opening loads the detail once.
        assertEquals(1, callsTo("getDemandsDetail"));

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(BaseActivity.NOTE_NOTIFICATION));

        // The note broadcast causes a reload, and the controller's notified demand id reads -1
        // afterwards.
        idleUntil(() -> callsTo("getDemandsDetail") == 2);
        assertEquals(-1, activity.controller.getNotificationDemandId());
    }
}
