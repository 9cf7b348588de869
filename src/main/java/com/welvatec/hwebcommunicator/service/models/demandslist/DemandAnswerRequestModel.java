/*
 * Request that answers one note of a demand, identified by demandId and noteId, with a true or
 * false answer flag plus the shared base request.
 */
package com.welvatec.hwebcommunicator.service.models.demandslist;

import com.welvatec.hwebcommunicator.service.models.general.BaseRequestModel;

public class DemandAnswerRequestModel {

    /**
     * As a primitive, an unset answer is sent as false.
     */
    public boolean answer;

    /**
     * Both ids are ints that read 0 when never set, so they must be assigned before sending.
     */
    public int noteId;

    public int demandId;

    public BaseRequestModel baseRequest;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public int getDemandId() {
        return demandId;
    }

    public int getNoteId() {
        return noteId;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setDemandId(int demandId) {
        this.demandId = demandId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }
}
