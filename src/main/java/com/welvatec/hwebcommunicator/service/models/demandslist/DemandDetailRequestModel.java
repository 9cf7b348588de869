/*
 * Request for the details of a single demand, selected by its integer demandId, plus the shared
 * base request.
 */
package com.welvatec.hwebcommunicator.service.models.demandslist;

import com.welvatec.hwebcommunicator.service.models.general.BaseRequestModel;

public class DemandDetailRequestModel {

    /**
     * A primitive int, so an unset id stays 0.
     */
    public int demandId;

    public BaseRequestModel baseRequest;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public int getDemandId() {
        return demandId;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setDemandId(int demandId) {
        this.demandId = demandId;
    }
}
