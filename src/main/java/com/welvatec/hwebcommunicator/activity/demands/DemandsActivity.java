/*
 * Fetches the demands list for the selected hotel from the web service, sorts it newest first and
 * shows it in a ListView. The demand whose id matches the controller's notification demand id is
 * scrolled to and highlighted with a shimmer. A local broadcast on DEMAND_NOTIFICATION either
 * redraws the rows or fetches the list again. Tapping a row clears that notification id when it
 * matches and opens the detail screen; onResume then redraws the rows so the highlight disappears.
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
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.base.BaseActivity;
import com.welvatec.hwebcommunicator.controller.ApplicationModel;
import com.welvatec.hwebcommunicator.controller.Controller;
import com.welvatec.hwebcommunicator.service.communication.VolleyErrorHelper;
import com.welvatec.hwebcommunicator.service.communication.VolleyHelper;
import com.welvatec.hwebcommunicator.service.communication.WebServices;
import com.welvatec.hwebcommunicator.service.models.demandslist.DemandDetailResponseModel;
import com.welvatec.hwebcommunicator.service.models.demandslist.DemandsListRequestModel;
import com.welvatec.hwebcommunicator.service.models.demandslist.DemandsListResponseModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Demands controller screen
 */
public class DemandsActivity extends BaseActivity

{
    public ListView listView;
    public DemandAdapter adapter;
    /**
     * Read from the launching intent and sent with every request; it also gates the broadcast
     * receiver, so a list opened with false ignores notifications.
     */
    public boolean pendingRequest;
    /**
     * Row scrolled to after a load; it keeps its last value when no demand matches the
     * notification id.
     */
    public int selectedPosition = 0;

    public BroadcastReceiver notificationReceiver;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_demands;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (pendingRequest) {
                    String offerReceived = intent.getStringExtra("note");
                    // A "note" extra (any case) only redraws the current rows; any other value, or
                    // no extra, fetches the list again without a progress dialog.
                    if (offerReceived != null && offerReceived.equalsIgnoreCase("note"))
                        refreshAdapter();
                    else
                        loadDemands();
                }
            }
        };
        // The launching intent must carry extras; the flag defaults to true only when the key is
        // missing from them.
        pendingRequest = getIntent().getExtras().getBoolean("isPendingRequest", true);
        listView = findViewById(R.id.listView);

        // The receiver is registered before the first load, so a notification that arrives during
        // that request already triggers a reload.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(notificationReceiver, new IntentFilter(DEMAND_NOTIFICATION));
        showWSProgressDialog("getDemandsList", true);
        loadDemands();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests under the "getDemandsList" tag, the same name given to the progress dialog, are
        // cancelled, and the receiver registered in onCreate is removed.
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("getDemandsList");
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onResume() {
        // Redrawing here shows a highlight cleared by openDemandDetail once the user comes back;
        // it does nothing before the first successful load.
        refreshAdapter();
        super.onResume();
    }

    /**
     * Ordering demands by descending date
     */
    public class DemandComparator implements Comparator<DemandDetailResponseModel> {
        /**
         * Two dated demands compare in reverse, so the later date comes first. Otherwise
         * Boolean.compare puts false before true: a dated object1 against an undated object2 gives
         * -1, and two undated demands give 0.
         */
        @Override
        public int compare(DemandDetailResponseModel object1, DemandDetailResponseModel object2) {

            // Newest first; demands without a date go last.
            if (object1.getCreationDate() != null && object2.getCreationDate() != null)
                return object2.getCreationDate().compareTo(object1.getCreationDate());
            else
                return Boolean.compare(object1.getCreationDate() == null, object2.getCreationDate() == null);
        }
    }

    /**
     * Fetching demands from WS
     */
    public final void loadDemands() {
        // The request carries the pending flag and the controller's selected chain hotel id; each
        // call creates a new WebServices instance.
        DemandsListRequestModel requestModel = new DemandsListRequestModel();
        requestModel.setPending(pendingRequest);
        requestModel.setHotelId(controller.getSelectedChainHotelId());
        new WebServices(getApplicationContext()).getDemandsList(requestModel, new Response.Listener<DemandsListResponseModel.Response>() {
            @Override
            public void onResponse(DemandsListResponseModel.Response response) {
                dismissProgressDialog();
                // The secure check from any non-null response is applied before the error or
                // result is looked at.
                if(response!=null)
                    ApplicationModel.getInstance().setAndControlSecureCheck(getApplicationContext(), response.getSecureCheck());

                // A service error takes precedence over a result; a null response, or one with
                // neither an error nor a result, shows the generic failure alert.
                if (response != null && response.getError() != null){
                    showWSUserMessageDialog(response.getError(), true);
                }else if (response != null && response.getResult() != null) {
                    showDemands(response.getResult().getDemands());
                } else {
                    showAlertDialog(getResources().getString(R.string.Cannot_complete_operation), true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                if(error!=null) {
                    // The message is compared with the fixed key "networkError"; any other message
                    // is shown to the user as it is.
                    String message = VolleyErrorHelper.getMessage(error, getApplicationContext());
                    // On a network error the flag is set and the request is sent once more to the
                    // second URL; the progress dialog is already dismissed at that point.
                    if (message.equals("networkError")) {
                        Controller.getInstance().setIsUrl1Error(true);
                        loadDemands();
                    } else
                        showAlertDialog(VolleyErrorHelper.getMessage(error, getApplicationContext()), true);
                }
            }
        });
    }

    /**
     * Presenting the demand in list
     * @param demands List of demands
     */
    public final void showDemands(List<DemandDetailResponseModel> demands) {
        // On an empty or null list the adapter and list keep whatever an earlier load set, and
        // only the no-data alert appears.
        if (demands != null && demands.size() > 0) {
            // Sort the data in descending order
            Collections.sort(demands, new DemandComparator());
            adapter = new DemandAdapter(getApplicationContext(), R.layout.demands_list, demands);
            listView.setAdapter(adapter);
            listView.setFastScrollEnabled(true);
            // The loop stops at the first demand whose id equals the notification id, e.g. a match
            // at index 4 scrolls the list to row 4.
            for (int i = 0; i < demands.size(); i++) {
                if (demands.get(i).getDemandId() == controller.getNotificationDemandId()) {
                    selectedPosition = i;
                    break;
                }
            }
            listView.setSelection(selectedPosition);
        } else {
            showAlertDialog(getString(R.string.noDataFound), true);
        }
    }

    /**
     * Demands list adapter
     */
    public class DemandAdapter extends ArrayAdapter<DemandDetailResponseModel> {
        // Demands array list
        public List<DemandDetailResponseModel> demands;

        // Array adapter consructor
        public DemandAdapter(Context context, int resource, List<DemandDetailResponseModel> demands) {
            super(context, resource, demands);
            //Demands array list
            this.demands = demands;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled, so every visual state below is set on both branches rather than
            // only on a new view.
            View view = convertView;
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.demands_list, parent, false);
            }
            // A new listener is set on each bind so a recycled row opens the demand now at this
            // position, not the one it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDemandDetail(demands.get(position).getDemandId());
                }
            });
            DemandDetailResponseModel demand = demands.get(position);
            if (demand != null) {
                TextView dateTime = view.findViewById(R.id.date);
                TextView durationTime = view.findViewById(R.id.durationTime);
                TextView status = view.findViewById(R.id.status);
                TextView channel = view.findViewById(R.id.channel);
                TextView hotelName = view.findViewById(R.id.hotelName);
                ShimmerFrameLayout shimmerLayout = view.findViewById(R.id.shimmer_view_container);
                LinearLayout cardViewView = view.findViewById(R.id.list_item_container);


                // Only the row matching the notification id shimmers, with a 1500 ms radial effect
                // on a tinted background.
                if (demand.getDemandId() == controller.getNotificationDemandId()) {
                    shimmerLayout.setDuration(1500);
                    cardViewView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.shimmer_background));
                    shimmerLayout.setDropoff(0.7f);
                    shimmerLayout.setIntensity(0.35f);
                    shimmerLayout.setMaskShape(ShimmerFrameLayout.MaskShape.RADIAL);
                    shimmerLayout.startShimmerAnimation();
                } else {
                    // Stopping the animation and resetting the background clears any highlight
                    // that a recycled row kept from another demand.
                    shimmerLayout.stopShimmerAnimation();
                    cardViewView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
                }
                // With no creation date the row shows no date.
                dateTime.setText(demand.getCreationDate() != null ? displayFormater.format(demand.getCreationDate()) : "");
                String durationText = "";
                // Zero parts are left out: 2 hours and 15 minutes give "2 hour\n15 minute", 0
                // hours and 15 minutes give "\n15 minute", which the trim turns into "15 minute",
                // and both zero give an empty label.
                if (demand.getPendingHour() != 0) {
                    durationText = demand.getPendingHour() + " " + getString(R.string.hour);
                }
                if (demand.getPendingMinute() != 0) {
                    durationText = durationText + "\n" + demand.getPendingMinute() + " " + getString(R.string.minute);
                }

                durationText = durationText.trim();
                durationTime.setText(durationText);
                channel.setText(demand.getChannel() + "/" + demand.getMarketName());
                hotelName.setText(demand.getHotelName());
                if (demand.isCustomerOnline()) {
                    status.setText(getString(R.string.customerIsOnline));
                    status.setTextColor(Color.GREEN);
                } else {
                    status.setText(getString(R.string.customerIsOffline));
                    status.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                }
            }

            return view;
        }
    }

    /**
     * Opening demands detail controller screen
     * @param demandId id of the demand to open
     */
    public final void openDemandDetail(int demandId) {
        // Opening the notified demand sets the id to -1, which no demand id is expected to match,
        // so the highlight goes away when onResume redraws the rows.
        if (demandId == controller.getNotificationDemandId()) {
            controller.setNotificationDemandId(-1);
        }
        Intent intent = new Intent(getApplicationContext(), DemandsDetailActivity.class);
        intent.putExtra("demandId", demandId);
        startActivity(intent);
    }

    /**
     * Refreshing demands list
     */
    public final void refreshAdapter() {
        // The adapter wraps the list passed to showDemands, so this redraws the current rows
        // without fetching or sorting again.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


}
