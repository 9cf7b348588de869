/*
 * Identifies one order by integer id, alongside the shared BaseRequestModel header, so its detail
 * can be requested.
 */
package com.welvatec.hwebcommunicator.service.models.orders;

import com.welvatec.hwebcommunicator.service.models.general.BaseRequestModel;

public class OrderDetailRequestModel {
    public BaseRequestModel baseRequest;
    /**
     * A request built without setOrderId sends order id 0.
     */
    public int orderId;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
