/*
 * Request for a hotel's demands list, giving a hotelId, a pending flag and the shared base
 * request.
 */
package com.welvatec.hwebcommunicator.service.models.demandslist;

import com.welvatec.hwebcommunicator.service.models.general.BaseRequestModel;

public class DemandsListRequestModel {

    /**
     * As a primitive, an unset pending flag is sent as false.
     */
    public boolean pending;

    /**
     * An unset hotelId stays 0, because it is a primitive int.
     */
    public int hotelId;

    public BaseRequestModel baseRequest;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public int getHotelId() {
        return hotelId;
    }

    public boolean isPending() {
        return pending;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
