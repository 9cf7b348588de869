/*
 * Lists the orders of the hotel selected in the controller and opens the detail screen for a
 * tapped row. loadOrders requests the list through WebServices behind a progress dialog. Its
 * success listener applies the secure check, then shows the server error, passes the orders to
 * bindOrders, or shows a general error. A "networkError" sets the controller's URL1 error flag and
 * calls loadOrders again. bindOrders sorts the list newest first with OrderDateComparator and
 * hands it to OrderListAdapter, whose row clicks start OrderDetailActivity with the order id.
 */
package com.welvatec.hwebcommunicator.activity.sales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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
import com.welvatec.hwebcommunicator.service.models.orders.OrderModel;
import com.welvatec.hwebcommunicator.service.models.orders.OrdersListRequestModel;
import com.welvatec.hwebcommunicator.service.models.orders.OrdersListResponseModel;
import com.welvatec.hwebcommunicator.util.general.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrdersActivity extends BaseActivity {
    /**
     * This is set in onCreate before loadOrders runs, so bindOrders can attach the adapter to it.
     */
    public ListView orderList;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_orders;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        orderList =  findViewById(R.id.order_list);

        loadOrders();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // This matches the "getOrders" name passed to showWSProgressDialog in loadOrders.
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("getOrders");
    }

    public final void loadOrders() {
        showWSProgressDialog("getOrders", false);

        WebServices webServices = new WebServices(getApplicationContext());
        OrdersListRequestModel requestModel = new OrdersListRequestModel();
        // The hotel id is read from the controller's current selection each time loadOrders runs,
        // including the repeat call after a network error.
        requestModel.setHotelId(controller.getSelectedChainHotelId());
        webServices.getOrders(requestModel, new Response.Listener<OrdersListResponseModel.Response>() {
            @Override
            public void onResponse(OrdersListResponseModel.Response response) {
                dismissProgressDialog();
                if (response != null)
                    ApplicationModel.getInstance().setAndControlSecureCheck(getApplicationContext(), response.getSecureCheck());

                // An error wins over a result, and a null response, or one carrying neither, shows
                // the general error message.
                if (response != null && response.getError() != null)
                    showWSUserMessageDialog(response.getError(), true);
                else if (response != null && response.getResult() != null)
                    bindOrders(response.getResult().getOrders());
                else
                    showAlertDialog(getResources().getString(R.string.message_general_error), true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                // A null error only closes the progress dialog.
                if (error != null) {
                    if (VolleyErrorHelper.getMessage(error, getApplicationContext()).equals("networkError")) {
                        Controller.getInstance().setIsUrl1Error(true);
                        // Network errors set the URL1 error flag and retry once on the second URL.
                        loadOrders();
                    } else
                        showAlertDialog(VolleyErrorHelper.getMessage(error, getApplicationContext()), true);
                }
            }
        });
    }

    public final void bindOrders(List<OrderModel> orders) {
        // A null or empty list shows the no-orders alert and does not touch the list view.
        if (orders != null && orders.size() > 0) {
            // The sort works in place on the response's list, so the adapter's orders field holds
            // the same sorted order that row positions index into.
            Collections.sort(orders, new OrderDateComparator());

            OrderListAdapter adapter = new OrderListAdapter(getApplicationContext(), R.layout.layout_list_item_order, orders);
            orderList.setAdapter(adapter);
            orderList.setFastScrollEnabled(true);
        } else
            showAlertDialog(getString(R.string.message_no_orders_found), true);
    }

    /**
     * The adapter keeps its own reference to the backing list so that getView and the click
     * handlers can look orders up by position.
     */
    public class OrderListAdapter extends ArrayAdapter<OrderModel> {
        public List<OrderModel> orders;

        public OrderListAdapter(Context context, int layoutId, List<OrderModel> items) {
            super(context, layoutId, items);

            orders = items;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            View rowView = v;
            // Recycled rows are reused as they are, so every text, drawable and listener below is
            // set again for each position.
            if (rowView == null) rowView = ((LayoutInflater) OrdersActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_list_item_order, parent, false);

            // The listener is rebound each time a row view is reused, so it opens the order at the
            // row's current position and not a stale one.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOrderDetail(orders.get(position).getOrderId());
                }
            });

            OrderModel order = orders.get(position);
            if (order != null)
            {
                TextView orderDate = rowView.findViewById(R.id.order_detail_date);
                TextView orderChannel = rowView.findViewById(R.id.order_list_channel);
                TextView orderAgency = rowView.findViewById(R.id.order_list_agency_name);
                TextView orderPax = rowView.findViewById(R.id.order_detail_price);

                // An order without a creation date gets empty text, which also clears any date
                // left over from a recycled row.
                orderDate.setText(order.getCreationDate() != null ? dateTimeFormater.format(order.getCreationDate()) : "");
                orderChannel.setText(String.format("%s/%s", order.getSalesChannelName(), order.getMarketName()));
                // For example, price 250, currency "USD" and pax 2 give "250 USD" on the first
                // line and "2" followed by the localized pax label on the second.
                orderPax.setText(String.format("%s %s\n%s %s", order.getPrice(), order.getCurrency(), String.valueOf(order.getPax()), getResources().getString(R.string.pax)));
                orderAgency.setText(order.getHotelName());

                if (order.getMarketCode() != null) {
                    // The drawable name is "fl_" plus the lower-cased market code passed through
                    // StringUtils.encodeEnglish. getIdentifier returns 0 when no such drawable
                    // exists, and passing 0 sets no left icon.
                    int resId = getResources().getIdentifier("fl_" + StringUtils.encodeEnglish(order.getMarketCode().toLowerCase(locale), false), "drawable", getPackageName());
                    orderChannel.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
                }
            }

            return rowView;
        }

        /**
         * The id is stored as an int under "orderId", the key and type that
         * OrderDetailActivity.onCreate reads back with getInt.
         */
        public final void openOrderDetail(int orderId){
            Intent orderDetailIntent = new Intent(getApplicationContext(), OrderDetailActivity.class);
            orderDetailIntent.putExtra("orderId", orderId);
            startActivity(orderDetailIntent);
        }
    }

    /**
     * Sorts newest first. Two dated orders compare in reverse, so when first is later,
     * second.compareTo(first) is negative and first comes earlier.
     */
    public class OrderDateComparator implements Comparator<OrderModel> {
        @Override
        public int compare(OrderModel first, OrderModel second) {
            // Orders without a creation date go last.
            if (first.getCreationDate() != null && second.getCreationDate() != null) return second.getCreationDate().compareTo(first.getCreationDate());
            else return Boolean.compare(first.getCreationDate() == null, second.getCreationDate() == null);
        }
    }

}
