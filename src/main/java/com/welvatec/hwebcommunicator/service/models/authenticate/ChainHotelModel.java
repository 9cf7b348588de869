package com.welvatec.hwebcommunicator.service.models.authenticate;

/**
 * One hotel of a chain user, as listed in the hotel chooser.
 */
public class ChainHotelModel {
    /**
     * hotelId stays 0 and hotelName null until set.
     */
    public int hotelId;
    public String hotelName;

    public int getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }
}
