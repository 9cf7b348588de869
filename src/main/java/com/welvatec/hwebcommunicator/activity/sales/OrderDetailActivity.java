/*
 * Shows one order. onCreate reads the order id from the launching intent's extras and calls
 * loadOrderDetail, which opens a progress dialog and sends the request through WebServices. The
 * success listener applies the response's secure check, then does one of three things: shows the
 * server error, binds the result into the layout's text views, or shows a general error alert. A
 * "networkError" from the failure listener sets the controller's URL1 error flag and calls
 * loadOrderDetail again with the same id. onDestroy cancels requests under the "getOrderDetail"
 * name, the same name loadOrderDetail gives its progress dialog.
 */
package com.welvatec.hwebcommunicator.activity.sales;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.base.BaseActivity;
import com.welvatec.hwebcommunicator.controller.ApplicationModel;
import com.welvatec.hwebcommunicator.controller.Controller;
import com.welvatec.hwebcommunicator.service.communication.VolleyErrorHelper;
import com.welvatec.hwebcommunicator.service.communication.VolleyHelper;
import com.welvatec.hwebcommunicator.service.communication.WebServices;
import com.welvatec.hwebcommunicator.service.models.orders.OrderDetailRequestModel;
import com.welvatec.hwebcommunicator.service.models.orders.OrderDetailResponseModel;

public class OrderDetailActivity extends BaseActivity {
    @Override
    public int getLayoutResource() {
        return R.layout.activity_order_detail;
    }

    @Override
    public boolean includeHeader() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // OrdersActivity.openOrderDetail stores the id as an int under "orderId", and
        // Bundle.getInt returns 0 when that key is absent.
        loadOrderDetail(extras.getInt("orderId"));

        // The close control only finishes the activity, and onDestroy then cancels any request
        // still pending.
        findViewById(R.id.order_detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // This uses the same "getOrderDetail" name passed to showWSProgressDialog in
        // loadOrderDetail, so the two strings should be kept equal.
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("getOrderDetail");
    }

    public final void loadOrderDetail(final int orderId) {
        showWSProgressDialog("getOrderDetail", false);

        WebServices webServices = new WebServices(getApplicationContext());
        OrderDetailRequestModel requestModel = new OrderDetailRequestModel();
        requestModel.setOrderId(orderId);
        webServices.getOrderDetail(requestModel, new Response.Listener<OrderDetailResponseModel.Response>() {
            @Override
            public void onResponse(OrderDetailResponseModel.Response response) {
                // The progress dialog is closed first on every path, including the null-response
                // fallback.
                dismissProgressDialog();
                // The secure check runs for every non-null response before the branches below, so
                // it is applied even when the server reports an error.
                if (response != null)
                    ApplicationModel.getInstance().setAndControlSecureCheck(getApplicationContext(), response.getSecureCheck());

                // An error takes precedence over a result, and a null response, or one with
                // neither error nor result, ends in the general error alert.
                if (response != null && response.getError() != null)
                    showWSUserMessageDialog(response.getError(), true);
                else if (response != null && response.getResult() != null)
                    bindOrderDetail(response.getResult());
                else
                    showAlertDialog(getResources().getString(R.string.message_general_error), true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                // A null error only closes the progress dialog and shows nothing.
                if (error != null) {
                    // On a "networkError" the URL1 error flag is set before retrying with the same
                    // id on the second URL; a further failure there reads as a timeout.
                    if (VolleyErrorHelper.getMessage(error, getApplicationContext()).equals("networkError")) {
                        Controller.getInstance().setIsUrl1Error(true);
                        loadOrderDetail(orderId);
                    } else
                        showAlertDialog(VolleyErrorHelper.getMessage(error, getApplicationContext()), true);
                }
            }
        });
    }

    /**
     * The three dates are set only when present, so a missing date leaves that view's layout text
     * in place. The creation date goes through dateTimeFormater, while check-in and check-out go
     * through displayFormater.
     */
    public final void bindOrderDetail(OrderDetailResponseModel order) {
        TextView orderDateText = findViewById(R.id.order_detail_date);
        TextView orderChannelText = findViewById(R.id.order_detail_channel);
        TextView orderAgencyText = findViewById(R.id.order_detail_agency_name);
        TextView orderPaxText = findViewById(R.id.order_detail_pax);
        TextView orderPriceText = findViewById(R.id.order_detail_price);
        TextView orderStatusText = findViewById(R.id.order_detail_status);
        TextView orderIdText = findViewById(R.id.order_detail_id);
        TextView orderCheckinText = findViewById(R.id.order_detail_checkin_date);
        TextView orderCheckoutText = findViewById(R.id.order_detail_checkout_date);
        TextView orderCustomerName = findViewById(R.id.order_detail_customer_name);

        orderStatusText.setText(controller.getStatusString(order.getStatusId(), getApplicationContext()));
        orderIdText.setText(String.valueOf(order.getOrderId()));
        if (order.getCreationDate() != null) orderDateText.setText(dateTimeFormater.format(order.getCreationDate()));
        if (order.getCheckIn() != null) orderCheckinText.setText(displayFormater.format(order.getCheckIn()));
        if (order.getCheckOut() != null) orderCheckoutText.setText(displayFormater.format(order.getCheckOut()));
        orderAgencyText.setText(order.getMarketName());
        orderPaxText.setText(String.valueOf(order.getPax()));
        orderChannelText.setText(order.getSalesChannelName());
        // For example, price 120.5 and currency "EUR" show "120.5 EUR", and a null part prints as
        // "null" through %s.
        orderPriceText.setText(String.format("%s %s", order.getPrice(), order.getCurrency()));
        orderCustomerName.setText(order.getCustomerFullName());
    }

}
