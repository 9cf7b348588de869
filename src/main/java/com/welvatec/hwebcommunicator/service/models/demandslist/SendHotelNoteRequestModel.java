/*
 * Request that adds a note text to a demand, identified by demandId, together with the shared base
 * request.
 */
package com.welvatec.hwebcommunicator.service.models.demandslist;

import com.welvatec.hwebcommunicator.service.models.general.BaseRequestModel;

public class SendHotelNoteRequestModel {

    /**
     * The text is stored as given; nothing here checks for null or empty text.
     */
    public String note;

    /**
     * A primitive int, so it stays 0 until set.
     */
    public int demandId;

    public BaseRequestModel baseRequest;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public int getDemandId() {
        return demandId;
    }

    public String getNote() {
        return note;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setDemandId(int demandId) {
        this.demandId = demandId;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
