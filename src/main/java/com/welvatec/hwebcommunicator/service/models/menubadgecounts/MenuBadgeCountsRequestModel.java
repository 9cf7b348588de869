/*
 * Asks for menu badge counts for one hotel. It pairs the shared BaseRequestModel header with a
 * hotel id that is not validated.
 */
package com.welvatec.hwebcommunicator.service.models.menubadgecounts;

import com.welvatec.hwebcommunicator.service.models.general.BaseRequestModel;

public class MenuBadgeCountsRequestModel {
    public BaseRequestModel baseRequest;
    /**
     * This is a primitive int, so a request built without setHotelId sends hotel id 0.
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
