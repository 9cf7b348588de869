/*
 * Details of one demand: its id, the hotel name, market id, code and name, the channel, the
 * creation date, whether the customer is online, the pending flag, the pending time split into
 * hours and minutes, and its list of communication notes. The nested Response class wraps one
 * instance for a detail call. DemandsListResponseModel reuses the same type for each entry of its
 * list. Every field is public with plain accessors.
 */
package com.welvatec.hwebcommunicator.service.models.demandslist;

import com.welvatec.hwebcommunicator.service.models.general.ResultExtendsModel;

import java.util.Date;
import java.util.List;

public class DemandDetailResponseModel {

    /**
     * Notes are CommunicationNoteModel entries; the list reads null when never set, and nothing
     * here sorts it.
     */
    public List<CommunicationNoteModel> notes;

    public String marketName;

    public int demandId;

    public String hotelName;

    public boolean customerOnline;

    public String channel;

    public String marketCode;

    /**
     * The market id, code and name are independent fields, and nothing keeps them consistent.
     */
    public int marketId;

    public Date creationDate;

    /**
     * Pending minutes and hours are two separate ints that are never combined or normalised here.
     * A value such as 90 minutes stays exactly as given.
     */
    public int pendingMinute;

    /**
     * The pending flag is stored apart from the pending hour and minute, so the three can
     * disagree.
     */
    public boolean pendingDemand;

    public int pendingHour;

    public String getChannel() {
        return channel;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public int getDemandId() {
        return demandId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public int getMarketId() {
        return marketId;
    }

    public String getMarketName() {
        return marketName;
    }

    public List<CommunicationNoteModel> getNotes() {
        return notes;
    }

    public int getPendingHour() {
        return pendingHour;
    }

    public int getPendingMinute() {
        return pendingMinute;
    }

    public boolean isCustomerOnline() {
        return customerOnline;
    }

    public boolean isPendingDemand() {
        return pendingDemand;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setCustomerOnline(boolean customerOnline) {
        this.customerOnline = customerOnline;
    }

    public void setDemandId(int demandId) {
        this.demandId = demandId;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public void setNotes(List<CommunicationNoteModel> notes) {
        this.notes = notes;
    }

    public void setPendingDemand(boolean pendingDemand) {
        this.pendingDemand = pendingDemand;
    }

    public void setPendingHour(int pendingHour) {
        this.pendingHour = pendingHour;
    }

    public void setPendingMinute(int pendingMinute) {
        this.pendingMinute = pendingMinute;
    }

    /**
     * Wraps one demand detail in the shared result type for the detail call.
     */
    public static class Response extends ResultExtendsModel {

        public DemandDetailResponseModel result;

        public DemandDetailResponseModel getResult() {
            return result;
        }

        public void setResult(DemandDetailResponseModel result) {
            this.result = result;
        }
    }
}
