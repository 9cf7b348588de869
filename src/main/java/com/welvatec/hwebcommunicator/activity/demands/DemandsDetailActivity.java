/*
 * Shows one demand's details and its conversation notes, and lets the user post a note or answer a
 * yes/no question note. onCreate reads the demand id from the intent extras, records it on the
 * shared controller and calls loadDemand. Its response flows through bindDetail into showNotes,
 * which sorts the notes by time and hands them to NoteAdapter. sendNote and answerDemand each post
 * to the server and, on success, call loadDemand again so the list shows the change; a local
 * broadcast received while the activity is resumed also triggers a reload. On a network error each
 * of the three requests flags the controller and reissues itself with the same input.
 */
package com.welvatec.hwebcommunicator.activity.demands;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.base.BaseActivity;
import com.welvatec.hwebcommunicator.controller.ApplicationModel;
import com.welvatec.hwebcommunicator.controller.Controller;
import com.welvatec.hwebcommunicator.service.communication.VolleyErrorHelper;
import com.welvatec.hwebcommunicator.service.communication.VolleyHelper;
import com.welvatec.hwebcommunicator.service.communication.WebServices;
import com.welvatec.hwebcommunicator.service.models.demandslist.CommunicationNoteModel;
import com.welvatec.hwebcommunicator.service.models.demandslist.DemandAnswerRequestModel;
import com.welvatec.hwebcommunicator.service.models.demandslist.DemandDetailRequestModel;
import com.welvatec.hwebcommunicator.service.models.demandslist.DemandDetailResponseModel;
import com.welvatec.hwebcommunicator.service.models.demandslist.MessageType;
import com.welvatec.hwebcommunicator.service.models.demandslist.NoteSenderType;
import com.welvatec.hwebcommunicator.service.models.demandslist.SendHotelNoteRequestModel;
import com.welvatec.hwebcommunicator.service.models.demandslist.SuccessResponseModel;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DemandsDetailActivity extends BaseActivity {

    /**
     * Id of the demand on screen, read once in onCreate and set on every detail, note and answer
     * request this activity builds.
     */
    public int demandId;
    public ListView notesList;
    public EditText noteInput;
    /**
     * Registered only between onResume and onPause. On each note notification it reloads the whole
     * demand, then clears the controller's notification demand id by setting it to -1.
     */
    public BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadDemand();
            controller.setNotificationDemandId(-1);
        }
    };

    @Override
    public int getLayoutResource() {
        return R.layout.activity_demands_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extra = getIntent().getExtras();
        // getExtras() is dereferenced directly, so the launching intent must carry extras;
        // Bundle.getInt returns 0 when the "demandId" key is absent.
        demandId = extra.getInt("demandId");

        notesList = findViewById(R.id.listViewNotes);
        noteInput = findViewById(R.id.editTextNote);
        View sendButton = findViewById(R.id.buttonSend);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String trimNote = noteInput.getText().toString().trim();
                // Whitespace-only input is ignored. For "  hi  " the check passes and sendNote
                // trims again, so the request carries "hi".
                if (!trimNote.equals("")) {
                    sendNote();
                }
            }
        });

        // Tells the shared controller which demand is open; onDestroy resets it to -1.
        controller.setCurrentDemandId(demandId);
        // The dialog is opened here only for the first load. Reloads from the notification
        // receiver open none of their own, but their callbacks still call dismissProgressDialog.
        showWSProgressDialog("getDemandsDetail", true);
        loadDemand();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controller.setCurrentDemandId(-1);
        // The three names cancelled here are the same ones this activity passes to
        // showWSProgressDialog for its detail, note and answer requests.
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("getDemandsDetail");
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("sendHotelNote");
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("demandAnswer");
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, so notifications arriving while the screen is in the
        // background trigger no reload; onResume registers it again.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(notificationReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(notificationReceiver, new IntentFilter(NOTE_NOTIFICATION));
        // Keeps the soft keyboard hidden each time the screen comes back, even though the note
        // field is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Fetches the demand by id and renders it through bindDetail. Any non-null response first
     * hands its secure check to ApplicationModel. After that, a server error takes precedence over
     * a result, and a null response or missing result shows the generic web-service alert.
     */
    public final void loadDemand() {
        DemandDetailRequestModel getDemandDetailRequest = new DemandDetailRequestModel();
        getDemandDetailRequest.setDemandId(demandId);
        new WebServices(getApplicationContext()).getDemandsDetail(getDemandDetailRequest, new Response.Listener<DemandDetailResponseModel.Response>() {
            @Override
            public void onResponse(DemandDetailResponseModel.Response response) {

                dismissProgressDialog();

                if (response != null) {
                    ApplicationModel.getInstance().setAndControlSecureCheck(getApplicationContext(), response.getSecureCheck());
                }

                if (response != null && response.getError() != null) {
                    showWSUserMessageDialog(response.getError(), true);
                } else if (response != null && response.getResult() != null) {
                    DemandDetailResponseModel model = response.getResult();
                    bindDetail(model);
                } else {
                    showAlertDialog(getResources().getString(R.string.alert_ws_error_message), true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();

                if (error != null) {
                    // Only the exact "networkError" message leads to a retry; any other message
                    // text is shown as an alert. Each further network error triggers another call.
                    if (VolleyErrorHelper.getMessage(error, getApplicationContext()).equals("networkError")) {

                        // Flag the URL error and retry the request
                        Controller.getInstance().setIsUrl1Error(true);
                        loadDemand();
                    } else {
                        showAlertDialog(VolleyErrorHelper.getMessage(error, getApplicationContext()), true);
                    }
                }
            }
        });
    }
    /**
     * Posts the trimmed note for this demand. On success the input is cleared and the demand
     * reloaded, so the new note appears from the server's list rather than being inserted locally.
     * A result whose isSuccess() is false shows the generic alert.
     */
    public final void sendNote(){
        showWSProgressDialog("sendHotelNote",false);
        SendHotelNoteRequestModel request = new SendHotelNoteRequestModel();
        request.setNote(noteInput.getText().toString().trim());
        request.setDemandId(demandId);
        // The keyboard is hidden before the request starts, while the note field may still hold
        // focus.
        hideKeyboard();
        new WebServices(getApplicationContext()).sendHotelNote(request, new Response.Listener<SuccessResponseModel.Response>() {
            @Override
            public void onResponse(SuccessResponseModel.Response response) {
                dismissProgressDialog();

                if (response != null) {
                    ApplicationModel.getInstance().setAndControlSecureCheck(getApplicationContext(), response.getSecureCheck());
                }

                if (response != null && response.getError() != null) {
                    showWSUserMessageDialog(response.getError(), false);
                } else if (response != null && response.getResult() != null && response.getResult().isSuccess()) {
                    noteInput.setText("");
                    loadDemand();
                } else {
                    showAlertDialog(getResources().getString(R.string.alert_ws_error_message), false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();

                if (error != null) {
                    if (VolleyErrorHelper.getMessage(error, getApplicationContext()).equals("networkError")) {

                        Controller.getInstance().setIsUrl1Error(true);
                        // The retry reads noteInput again, so it resends whatever the field holds
                        // at that moment.
                        sendNote();
                    } else {
                        showAlertDialog(VolleyErrorHelper.getMessage(error, getApplicationContext()), false);
                    }
                }
            }
        });

    }

    /**
     * Fills the header views from the model, then passes its notes to showNotes. A null creation
     * date leaves that view's previous text unchanged.
     */
    public final void bindDetail(DemandDetailResponseModel model){
        TextView creationDate = findViewById(R.id.textViewCreationDate);
        TextView pendingTime = findViewById(R.id.textViewPendingTime);
        TextView onlineStatus = findViewById(R.id.textViewOnlineStatus);
        TextView channel = findViewById(R.id.textViewChannel);
        TextView hotelName = findViewById(R.id.textViewHotelName);

        if (model.getCreationDate() != null) {
            creationDate.setText(displayFormater.format(model.getCreationDate()));
        }

        // Zero parts are dropped. Hour 2 and minute 30 give "2 <hour>\n30 <minute>"; hour 0 and
        // minute 15 give "\n15 <minute>", which trim reduces to "15 <minute>"; both zero give an
        // empty string.
        String hour = model.getPendingHour() != 0 ? model.getPendingHour() + " " + getString(R.string.hour_text_search) : "";
        String minute = model.getPendingMinute() != 0 ? "\n" + model.getPendingMinute() + " " + getString(R.string.minute_text_search) : "";

        pendingTime.setText((hour + minute).trim());
        // Channel and market are joined with a slash, e.g. "A" and "B" become "A/B"; String.format
        // writes a null argument as "null".
        channel.setText(String.format("%s/%s", model.getChannel(), model.getMarketName()));
        hotelName.setText(model.getHotelName());

        // Online status is shown in plain green, offline in the app's red colour resource.
        if (model.isCustomerOnline()) {
            onlineStatus.setText(getString(R.string.text_string_online));
            onlineStatus.setTextColor(Color.GREEN);
        } else {
            onlineStatus.setText(getString(R.string.text_string_offline));
            onlineStatus.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.text_red_color));
        }
        showNotes(model.getNotes());
    }

    /**
     * Sorts the server's list in place, oldest first, and binds a new adapter over that same list.
     * A null or empty list leaves the current adapter untouched, so any notes already shown stay
     * visible.
     */
    public final void showNotes(List<CommunicationNoteModel> notes) {

        if (notes != null && notes.size() > 0) {

            Collections.sort(notes, new NoteTimeComparator());

            NoteAdapter noteAdapter = new NoteAdapter(getApplicationContext(), R.layout.list_item_note, notes);
            notesList.setAdapter(noteAdapter);
            notesList.setFastScrollEnabled(true);
            // Jumps to the last row. After the ascending sort, that is the newest timed note, or
            // an untimed one if any exist.
            notesList.setSelection(notes.size() - 1);
        }
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public final void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Orders notes by ascending creation time and is used by showNotes before the list is bound.
     */
    public class NoteTimeComparator implements Comparator<CommunicationNoteModel> {

        @Override
        public int compare(CommunicationNoteModel note1, CommunicationNoteModel note2) {
            // Example: an untimed note1 and a timed note2 give Boolean.compare(true, false) = 1,
            // so note1 goes later. Two untimed notes compare equal, and because Collections.sort
            // is stable they keep their order from the server.
            if (note1.getCreationTime() != null && note2.getCreationTime() != null) {
                return note1.getCreationTime().compareTo(note2.getCreationTime());
            } else {
                // Notes without a creation time go after the timed ones.
                return Boolean.compare(note1.getCreationTime() == null, note2.getCreationTime() == null);
            }
        }
    }

    /**
     * Renders one row per note and also handles the Yes/No buttons of question notes. It keeps the
     * list it was built with so onClick can find a note by the row position stored in each
     * button's tag.
     */
    public class NoteAdapter extends ArrayAdapter<CommunicationNoteModel> implements View.OnClickListener {

        /**
         * Same list object passed to the superclass, already sorted by showNotes before the
         * adapter is created.
         */
        public List<CommunicationNoteModel> notes;

        public NoteAdapter(Context context, int textViewResourceId, List<CommunicationNoteModel> objects) {
            super(context, textViewResourceId, objects);
            notes = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;

            // A null convertView means a fresh row: inflate it and cache its child views in a
            // ViewHolder set as the tag. A recycled row reuses that cached holder.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_item_note, parent, false);
                holder = new ViewHolder();
                holder.senderView = v.findViewById(R.id.textViewNoteSender);
                holder.timeView = v.findViewById(R.id.textViewNoteTime);
                holder.noteView = v.findViewById(R.id.textViewNoteText);
                holder.answerView = v.findViewById(R.id.textViewDemandAnswer);
                holder.buttonsLayout = v.findViewById(R.id.linearLayoutDemandAnswer);
                holder.yesButton = v.findViewById(R.id.buttonDemandYesAnswer);
                holder.noButton = v.findViewById(R.id.buttonDemandNoAnswer);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            CommunicationNoteModel note = notes.get(position);
            if (note != null) {
                // Tags carry the position that onClick uses to look up the note. They are reset on
                // every bind because a recycled row can move to a different position.
                holder.yesButton.setTag(position);
                holder.noButton.setTag(position);
                holder.yesButton.setOnClickListener(this);
                holder.noButton.setOnClickListener(this);

                // HWEB_NOTE senders get the text_string_hotel label in blue_head_notes colour;
                // every other sender type gets text_string_hweb in color_senders_hweb.
                if (note.getNoteSenderType().equals(NoteSenderType.HWEB_NOTE)) {
                    holder.senderView.setText(getString(R.string.text_string_hotel));
                    holder.senderView.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.blue_head_notes));
                } else {
                    holder.senderView.setText(getString(R.string.text_string_hweb));
                    holder.senderView.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_senders_hweb));
                }
                holder.senderView.setText(note.getNoteSenderType().equals(NoteSenderType.HWEB_NOTE) ? getString(R.string.text_string_hotel) : getString(R.string.text_string_hweb));
                holder.noteView.setText(note.getNote());

                // A time on the same calendar day as now shows the today label plus time; other
                // days show the full date and time. A missing time clears the text so a recycled
                // row keeps no old value.
                if (note.getCreationTime() != null) {
                    Calendar now = Calendar.getInstance();
                    Calendar commentDate = Calendar.getInstance();
                    now.setTime(new Date());
                    commentDate.setTime(note.getCreationTime());

                    // Year, month and day-of-year must all match. For example, a note from
                    // yesterday fails the day-of-year check and takes the date-time branch.
                    if (now.get(Calendar.YEAR) == commentDate.get(Calendar.YEAR)
                            && now.get(Calendar.MONTH) == commentDate.get(Calendar.MONTH)
                            && now.get(Calendar.DAY_OF_YEAR) == commentDate.get(Calendar.DAY_OF_YEAR)) {
                        holder.timeView.setText(String.format("%s %s", getString(R.string.text_string_today), timeFormater.format(note.getCreationTime())));
                    } else {

                        holder.timeView.setText(dateTimeFormater.format(note.getCreationTime()));
                    }
                } else {
                    holder.timeView.setText("");
                }

                // Every branch sets the visibility of both buttonsLayout and answerView, since a
                // recycled row may still show the other state. A question with a non-empty answer
                // date shows the answer, a question without one shows the buttons, and any other
                // message type shows neither.
                if (note.getMessageType().equals(MessageType.QUESTION_MESSAGE)) {
                    if (note.getAnswerDate() != null && !note.getAnswerDate().equals("")) {
                        Date answerDate = null;
                        holder.buttonsLayout.setVisibility(View.GONE);
                        holder.answerView.setVisibility(View.VISIBLE);
                        try {
                            // The answer date arrives as text in the web-service format. It is
                            // parsed, then shown again through dateTimeFormater together with the
                            // localized yes or no.
                            answerDate = webServiceFormater.parse(note.getAnswerDate());
                            String answerText;
                            if (note.isAnswer()) {
                                answerText = getString(R.string.general_yes);
                            } else {
                                answerText = getString(R.string.general_no);
                            }
                            holder.answerView.setText(getString(R.string.demand_answer_status_text, dateTimeFormater.format(answerDate), answerText));
                        } catch (ParseException e) {
                            // When parsing fails the buttons are already hidden and the answer
                            // view is visible but left empty.
                            e.printStackTrace();
                            holder.answerView.setText("");
                        }
                    } else {
                        holder.buttonsLayout.setVisibility(View.VISIBLE);
                        holder.answerView.setVisibility(View.GONE);
                    }
                } else {
                    holder.buttonsLayout.setVisibility(View.GONE);
                    holder.answerView.setVisibility(View.GONE);
                }
            }

            return v;
        }

        @Override
        public void onClick(View v) {

            // The position comes from the tag set in getView, and the button id picks the answer.
            // A view whose id matches neither case falls through the switch and does nothing.
            int position = (Integer) v.getTag();
            switch (v.getId()) {
                case R.id.buttonDemandNoAnswer:
                    answerDemand(false, notes.get(position).getNoteId());
                    return;
                case R.id.buttonDemandYesAnswer:
                    answerDemand(true, notes.get(position).getNoteId());
                    return;
            }
        }

        /**
         * Cached child views of one inflated row, stored as the row's tag so that rebinding a
         * recycled row skips findViewById.
         */
        public class ViewHolder {
            public TextView senderView;
            public TextView timeView;
            public TextView noteView;
            public TextView answerView;
            public LinearLayout buttonsLayout;
            public Button yesButton;
            public Button noButton;
        }
    }

    /**
     * Sends a yes or no answer for the note with noteId in this demand, then reloads on success so
     * the row shows the answered state from the server. A network error resends with the same
     * isYes and noteId, which the anonymous listener captures.
     */
    public final void answerDemand(boolean isYes, int noteId) {
        showWSProgressDialog("demandAnswer", true);
        DemandAnswerRequestModel answerRequest = new DemandAnswerRequestModel();
        answerRequest.setAnswer(isYes);
        answerRequest.setNoteId(noteId);
        answerRequest.setDemandId(demandId);
        hideKeyboard();
        new WebServices(getApplicationContext()).demandAnswer(answerRequest, new Response.Listener<SuccessResponseModel.Response>() {
            @Override
            public void onResponse(SuccessResponseModel.Response response) {
                dismissProgressDialog();

                if (response != null) {
                    // As in the other two requests, the secure check is applied before the error
                    // or result is examined, for any non-null response.
                    ApplicationModel.getInstance().setAndControlSecureCheck(getApplicationContext(), response.getSecureCheck());
                }

                if (response != null && response.getError() != null) {
                    showWSUserMessageDialog(response.getError(), false);
                } else if (response != null && response.getResult() != null && response.getResult().isSuccess()) {
                    loadDemand();
                } else {
                    showAlertDialog(getResources().getString(R.string.alert_ws_error_message), false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();

                if (error != null) {
                    if (VolleyErrorHelper.getMessage(error, getApplicationContext()).equals("networkError")) {

                        Controller.getInstance().setIsUrl1Error(true);
                        answerDemand(isYes, noteId);
                    } else {
                        showAlertDialog(VolleyErrorHelper.getMessage(error, getApplicationContext()), false);
                    }
                }
            }
        });
    }

}
