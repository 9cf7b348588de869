/*
 * Checks the orders list and the order detail screen against the service's order data. orders()
 * logs in, opens the list and waits for its adapter; rows are then inflated straight from the
 * adapter with getView and read by view id. The list puts the newest order first and orders
 * without a creation date last. Each row shows channel, price with pax, hotel name, a date with
 * time, and a market flag drawn as the channel text's left drawable. The detail screen loads one
 * order by its orderId extra and shows the service's error text for an unknown id.
 */
package com.welvatec.hwebcommunicator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welvatec.hwebcommunicator.AppTestBase;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.activity.sales.OrderDetailActivity;
import com.welvatec.hwebcommunicator.activity.sales.OrdersActivity;
import com.welvatec.hwebcommunicator.service.models.orders.OrderModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class OrdersActivityTest extends AppTestBase {

    /**
     * Reads the text of the TextView with the given id inside a row or screen.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private OrdersActivity orders() {
        login("anna@seaside.example", "sea2026");
        OrdersActivity activity = open(OrdersActivity.class, new Intent());
        // The adapter is set only once the orders have arrived, so a non-null adapter means the
        // list is loaded.
        idleUntil(() -> activity.orderList.getAdapter() != null);
        return activity;
    }

    @Test
    public void listShowsNewestFirstWithRowTextsFlagAndOpensTheDetail() {
        OrdersActivity activity = orders();
        ListAdapter adapter = activity.orderList.getAdapter();

        assertEquals(2, adapter.getCount());
        // With no convert view, getView inflates a new row each time.
        View newest = adapter.getView(0, null, activity.orderList);
        assertEquals("Call centre/Germany", text(newest, R.id.order_list_channel));
        // Amount and currency, then the pax count on a second line.
        assertEquals("420.5 EUR\n3 Pax", text(newest, R.id.order_detail_price));
        assertEquals("Seaside Hotel", text(newest, R.id.order_list_agency_name));
        assertTrue(text(newest, R.id.order_detail_date).matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
        // Element 0 of getCompoundDrawables is the left drawable, where the market flag goes.
        assertNotNull(((TextView) newest.findViewById(R.id.order_list_channel)).getCompoundDrawables()[0]);

        newest.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Order 502 is the newest, so it is the row at position 0.
        assertEquals(502, detail.getIntExtra("orderId", 0));
    }

    @Test
    public void unknownMarketCodeLeavesNoFlag() {
        // Data index 1 is the order that sorts to row 0, so the unknown market code shows up on
        // the first row.
        service.data.getAsJsonArray("orders").get(1).getAsJsonObject().addProperty("marketCode", "XX");
        OrdersActivity activity = orders();

        View row = activity.orderList.getAdapter().getView(0, null, activity.orderList);
        assertNull(((TextView) row.findViewById(R.id.order_list_channel)).getCompoundDrawables()[0]);
    }

    @Test
    public void ordersWithoutADateGoLast() {
        OrdersActivity activity = orders();
        // Takes the adapter's orders as shown, 502 then 501, and clears the date of 501.
        List<OrderModel> shown = new ArrayList<>(((OrdersActivity.OrderListAdapter) activity.orderList.getAdapter()).orders);
        shown.get(1).setCreationDate(null);

        // Rebinding sorts the list again; 502 keeps its date and stays first, and 501, now without
        // a date, goes last.
        activity.bindOrders(shown);
        assertEquals(502, ((OrderModel) activity.orderList.getAdapter().getItem(0)).getOrderId());
        assertEquals(501, ((OrderModel) activity.orderList.getAdapter().getItem(1)).getOrderId());
    }

    @Test
    public void emptyListShowsNoOrders() {
        // Index 1 is removed before index 0; in the other order the second removal would point
        // past the end of the one-element array.
        service.data.getAsJsonArray("orders").remove(1);
        service.data.getAsJsonArray("orders").remove(0);
        login("anna@seaside.example", "sea2026");
        open(OrdersActivity.class, new Intent());

        // An empty result is reported by an alert instead of an empty list.
        assertEquals(app.getString(R.string.message_no_orders_found), waitForAlert());
    }

    @Test
    public void detailShowsEveryFieldAndCloses() {
        login("anna@seaside.example", "sea2026");
        OrderDetailActivity activity = open(OrderDetailActivity.class, new Intent().putExtra("orderId", 501));
        View screen = activity.getWindow().getDecorView();
        // Fields fill in after the detail request returns, and the id field serves as the sign
        // that loading is done.
        idleUntil(() -> !text(screen, R.id.order_detail_id).isEmpty());

        assertEquals("501", text(screen, R.id.order_detail_id));
        assertEquals(app.getString(R.string.text_order_status_assigned), text(screen, R.id.order_detail_status));
        assertEquals("Selin Yilmaz", text(screen, R.id.order_detail_customer_name));
        assertEquals("Turkey", text(screen, R.id.order_detail_agency_name));
        assertEquals("Web", text(screen, R.id.order_detail_channel));
        assertEquals("2", text(screen, R.id.order_detail_pax));
        assertEquals("150.0 EUR", text(screen, R.id.order_detail_price));
        // Check-in and check-out show a date without a time part.
        assertTrue(text(screen, R.id.order_detail_checkin_date).matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
        assertTrue(text(screen, R.id.order_detail_checkout_date).matches("\\d\\d\\.\\d\\d\\.\\d{4}"));

        activity.findViewById(R.id.order_detail_close).performClick();
        // Close finishes the screen rather than starting another one.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownOrderShowsTheServiceError() {
        login("anna@seaside.example", "sea2026");
        open(OrderDetailActivity.class, new Intent().putExtra("orderId", 601));

        assertEquals("Order not found.", waitForAlert());
    }
}
