/*
 * Asks for the orders of one hotel. It pairs the shared BaseRequestModel header with a hotel id,
 * in the same shape as MenuBadgeCountsRequestModel but as a separate class.
 */
package com.welvatec.hwebcommunicator.service.models.orders;

import com.welvatec.hwebcommunicator.service.models.general.BaseRequestModel;

public class OrdersListRequestModel {
    public BaseRequestModel baseRequest;
    /**
     * A request built without setHotelId sends hotel id 0.
     */
    public int hotelId;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }
}
