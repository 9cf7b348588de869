/*
 * Main menu shown after login. It greets the user, offers a hotel picker when the shared
 * controller holds chain hotels, and sends taps to demands, orders, messages, settings or logout.
 * Badge counts for pending requests, answered requests and orders are fetched on every resume and
 * whenever the picked hotel changes, using the selected chain hotel id kept on the controller,
 * where 0 means all hotels. onCreate also honours an EXIT extra, opens the screen named by a
 * pending notification, runs a forced update check and asks for location permission.
 * updateLocation then stores coordinates on the Controller singleton and refreshes base request
 * data. The back key asks for confirmation before ending the process.
 */
package com.welvatec.hwebcommunicator.activity.menu;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.activity.communications.CommunicationsActivity;
import com.welvatec.hwebcommunicator.activity.demands.DemandsActivity;
import com.welvatec.hwebcommunicator.activity.sales.OrdersActivity;
import com.welvatec.hwebcommunicator.base.BaseActivity;
import com.welvatec.hwebcommunicator.controller.ApplicationModel;
import com.welvatec.hwebcommunicator.controller.Controller;
import com.welvatec.hwebcommunicator.location.CustomLocationManager;
import com.welvatec.hwebcommunicator.location.PermissionUtil;
import com.welvatec.hwebcommunicator.service.communication.VolleyErrorHelper;
import com.welvatec.hwebcommunicator.service.communication.VolleyHelper;
import com.welvatec.hwebcommunicator.service.communication.WebServices;
import com.welvatec.hwebcommunicator.service.models.menubadgecounts.MenuBadgeCountsRequestModel;
import com.welvatec.hwebcommunicator.service.models.menubadgecounts.MenuBadgeCountsResponseModel;
import com.welvatec.hwebcommunicator.util.updateapp.MarketService;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu activity of Hotel Webcommunicator
 */
public class MenuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The badge views and spinner are always bound in onCreate. The user and hotel name views are
     * bound only when a user model exists.
     */
    public TextView _userNameView;
    public TextView _hotelNameView;
    public TextView _pendingRequestsBadge;
    public TextView _answeredRequestsBadge;
    public TextView _ordersBadge;
    public Spinner _hotelSpinner;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_menu;
    }

    @Override
    public boolean includeHeader() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Clicks from views whose id is not listed here are ignored.
        switch (view.getId()) {
            case R.id.logoutView:
                Controller.showLoginScreen(this);
                break;
            case R.id.settingsView:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;
            case R.id.pendingRequestsView:
                openDemands(true);
                break;
            case R.id.answeredRequestsView:
                openDemands(false);
                break;
            case R.id.ordersView:
                openOrders();
                break;
            case R.id.messagesView:
                startActivity(new Intent(getApplicationContext(), CommunicationsActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // An EXIT extra set to true ends the whole process at once, before any views are bound or
        // requests sent.
        if (extras != null) {
            boolean isExit = extras.getBoolean("EXIT", false);
            if (isExit) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }

        _pendingRequestsBadge = findViewById(R.id.pendingRequestsBadge);
        _answeredRequestsBadge = findViewById(R.id.answeredRequestsBadge);
        _ordersBadge = findViewById(R.id.ordersBadge);
        _hotelSpinner = findViewById(R.id.hotelSpinner);

        // Only here are the name views bound. The hotel-name branch below also requires a user
        // model, so _hotelNameView is set whenever that branch runs.
        if (controller.getUserModel() != null) {
            _userNameView = findViewById(R.id.userNameView);
            _hotelNameView = findViewById(R.id.hotelNameView);
            _userNameView.setText(String.format("%s %s", controller.getUserModel().getName(), controller.getUserModel().getSurname()));
        }

        // A non-empty chain hotel list shows the spinner. Otherwise the user's single hotel name
        // is shown. With neither, both views keep their layout defaults.
        if (controller.getChainHotels() != null && controller.getChainHotels().size() > 0) {
            populateHotelSpinner();
            _hotelSpinner.setVisibility(View.VISIBLE);
        } else if (controller.getUserModel() != null) {
            _hotelNameView.setText(controller.getUserModel().getHotelName());
            _hotelNameView.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.logoutView).setOnClickListener(this);
        findViewById(R.id.pendingRequestsView).setOnClickListener(this);
        findViewById(R.id.answeredRequestsView).setOnClickListener(this);
        findViewById(R.id.ordersView).setOnClickListener(this);
        findViewById(R.id.messagesView).setOnClickListener(this);
        findViewById(R.id.settingsView).setOnClickListener(this);

        // A pending notification screen named "order", in any letter case, opens orders; any other
        // name opens pending demands. The name is cleared afterwards so a recreated menu does not
        // open that screen again.
        if (controller.getNotificationScreenName() != null) {
            if (controller.getNotificationScreenName().equalsIgnoreCase("order"))
                openOrders();
            else
                openDemands(true);
            controller.setNotificationScreenName(null);
        }

        MarketService ms = new MarketService(this);
        ms.setDialogButtonsText(
                getString(R.string.update_force_title),
                getString(R.string.general_btn_close),
                getString(R.string.update_force_message)
        );
        // The update checker gets the force-update title and message, a close label and the
        // current language before checkVersion starts it.
        ms.locale(locale.getLanguage());
        ms.force(true);
        ms.checkVersion();

        // Location permission is requested last, after every view and listener is in place.
        requestLocationPermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests queued under the "getMenuBadgeCounts" tag.
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("getMenuBadgeCounts");
    }

    /**
     * Handle back key press, show exit dialog
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle the back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //Ask the user if they want to quit
            showExitDialog();
        }

        // False is returned for every key, and super.onKeyDown is never called, so the activity's
        // default key handling does not run here.
        return false;
    }

    /**
     * Handle permissions granted action, update location when granted
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the one used by requestLocationPermission. Location is read only if
        // verifyPermissions accepts the grant results, and any other code goes to the superclass.
        if (requestCode == 1) {
            if (PermissionUtil.verifyPermissions(grantResults)) {
                updateLocation();
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running this on every resume refreshes the counts each time the user comes back from
        // another screen.
        loadBadgeCounts();
    }

    /**
     * Get menu badge counts
     */
    public final void loadBadgeCounts() {
        WebServices webServices = new WebServices(getApplicationContext());
        MenuBadgeCountsRequestModel badgeCountsRequestModel = new MenuBadgeCountsRequestModel();
        // Uses the hotel picked in the spinner, or 0 when all hotels are selected or there is no
        // spinner.
        badgeCountsRequestModel.setHotelId(controller.getSelectedChainHotelId());
        webServices.getMenuBadgeCounts(badgeCountsRequestModel,
                new Response.Listener<MenuBadgeCountsResponseModel.Response>() {
                    @Override
                    public void onResponse(MenuBadgeCountsResponseModel.Response response) {
                        if (response != null)
                            ApplicationModel.getInstance().setAndControlSecureCheck(getApplicationContext(), response.getSecureCheck());

                        // With no result the badges keep their old values. Errors other than
                        // "networkError" are ignored, and that one flags the first URL and repeats
                        // the load.
                        if (response != null && response.getResult() != null) {
                            updateBadgeViews(response.getResult());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            String message = VolleyErrorHelper.getMessage(error, getApplicationContext());
                            if (message.equals("networkError")) {
                                Controller.getInstance().setIsUrl1Error(true);
                                loadBadgeCounts();
                            }
                        }
                    }
                });
    }

    /**
     * Populate hotel select spinner
     */
    public final void populateHotelSpinner() {
        // Position 0 holds the all-hotels label and position i holds chain hotel i-1. For example,
        // two hotels A and B give [all, A, B], and picking position 2 selects B's id.
        List<String> spinnerList = new ArrayList<>();
        spinnerList.add(0, getResources().getString(R.string.all_hotels));

        for (int i = 1; i <= controller.getChainHotels().size(); i++) {
            spinnerList.add(i, String.format("%s", controller.getChainHotels().get(i - 1).getHotelName()));
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.header_drop_down_list_item, spinnerList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _hotelSpinner.setAdapter(spinnerAdapter);
        _hotelSpinner.setSelection(0);
        _hotelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions above 0 store that hotel's id, and position 0 stores 0. Either way the
                // counts are then reloaded for the new selection.
                if (position > 0)
                    controller.setSelectedChainHotelId(controller.getChainHotels().get(position - 1).getHotelId());
                else
                    controller.setSelectedChainHotelId(0);

                /**
                 * Refresh the badge numbers by selected hotel
                 */
                loadBadgeCounts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Open orders screen
     */
    public final void openOrders() {
        startActivity(new Intent(getApplicationContext(), OrdersActivity.class));
    }

    /**
     * Open demands screen
     *
     * @param isPendingDemands flag if demands is pending or answered
     */
    public final void openDemands(boolean isPendingDemands) {
        // The extra "isPendingRequest" is true for pending demands and false for answered ones.
        startActivity(new Intent(getApplicationContext(), DemandsActivity.class)
                .putExtra("isPendingRequest", isPendingDemands));
    }

    /**
     * Set badge counts to related badges
     *
     * @param responseModel web service response model
     */
    public final void updateBadgeViews(MenuBadgeCountsResponseModel responseModel) {
        // Each badge shows its number only when the count is non-zero and is hidden otherwise. For
        // example, a pending count of 3 shows "3", and a count of 0 removes the badge from the
        // layout.
        if (responseModel.getPendingRequestCount() != 0) {
            _pendingRequestsBadge.setText(String.valueOf(responseModel.getPendingRequestCount()));
            _pendingRequestsBadge.setVisibility(View.VISIBLE);
        } else
            _pendingRequestsBadge.setVisibility(View.GONE);

        if (responseModel.getAnsweredRequestCount() != 0) {
            _answeredRequestsBadge.setText(String.valueOf(responseModel.getAnsweredRequestCount()));
            _answeredRequestsBadge.setVisibility(View.VISIBLE);
        } else
            _answeredRequestsBadge.setVisibility(View.GONE);

        if (responseModel.getOrdersCount() != 0) {
            _ordersBadge.setText(String.valueOf(responseModel.getOrdersCount()));
            _ordersBadge.setVisibility(View.VISIBLE);
        } else
            _ordersBadge.setVisibility(View.GONE);
    }

    /**
     * Check the location permissions and continue with the app if permission is granted, otherwise request permission
     */
    public final void requestLocationPermission() {
        // Either fine or coarse permission is enough to read the location now. Otherwise both are
        // requested with code 1, and the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            updateLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        }
    }

    /**
     * Set latitude and longitude settings and update base request data
     */
    public final void updateLocation() {
        // Updates are started and the current location is read right away. If it is null or either
        // coordinate is exactly 0, nothing is stored and stopUsingGPS is not called, so updates
        // stay started.
        CustomLocationManager.getInstance(getApplicationContext()).startUpdatingLocation();
        Location location = CustomLocationManager.getInstance(getApplicationContext()).getCurrentLocation();
        if (location != null && location.getLongitude() != 0 && location.getLatitude() != 0) {
            // Coordinates are stored as strings on the controller, and base request data is
            // rebuilt so later requests carry them.
            Controller.getInstance().setLat(Double.toString(location.getLatitude()));
            Controller.getInstance().setLon(Double.toString(location.getLongitude()));
            Controller.setBaseRequestData(getApplicationContext());
            /**
             * Stop listening for locations once a location is known
             */
            CustomLocationManager.getInstance(getApplicationContext()).stopUsingGPS();
        }
    }

    /**
     * Show exit screen when user presses back key
     */
    public final void showExitDialog() {
        // The dialog cannot be cancelled from outside, so only its two buttons close it. Yes ends
        // the process, and No just cancels the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.menu_exit_message));
        builder.setMessage(R.string.general_confirm);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.general_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        builder.setNegativeButton(getString(R.string.general_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }
}
