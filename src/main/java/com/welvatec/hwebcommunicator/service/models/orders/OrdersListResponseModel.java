/*
 * Wraps the list the orders call returns. The nested Response extends ResultExtendsModel and
 * carries this wrapper as result, so callers reach the list through getResult().getOrders().
 */
package com.welvatec.hwebcommunicator.service.models.orders;

import com.welvatec.hwebcommunicator.service.models.general.ResultExtendsModel;

import java.util.List;

/**
 * List result of the orders call; orders may be null.
 */
public class OrdersListResponseModel {
    /**
     * Callers must check for null before iterating.
     */
    public List<OrderModel> orders;

    public List<OrderModel> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderModel> orders) {
        this.orders = orders;
    }

    public static class Response extends ResultExtendsModel {
        public OrdersListResponseModel result;

        public OrdersListResponseModel getResult() {
            return result;
        }

        public void setResult(OrdersListResponseModel result) {
            this.result = result;
        }
    }
}
