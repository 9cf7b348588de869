/*
 * Summary record of an order: creation date, hotel name, market id, code and name, sales channel,
 * status, pax, and a price with its currency. It matches the shared fields of
 * OrderDetailResponseModel but has no customer name, stay dates or nested Response type. Every
 * field is public with a plain getter and setter, and nothing is checked.
 */
package com.welvatec.hwebcommunicator.service.models.orders;

import java.util.Date;

public class OrderModel {
    /**
     * The Date is stored and returned by reference, so a caller that mutates the returned object
     * changes this model too.
     */
    public Date creationDate;
    public String currency;
    public String hotelName;
    public String marketCode;
    /**
     * marketId, marketCode and marketName are set independently, and no check ties them to one
     * market.
     */
    public int marketId;
    public String marketName;
    public int orderId;
    public int pax;
    /**
     * price has meaning only together with the currency field; no currency is implied.
     */
    public double price;
    public String salesChannelName;
    public int salesChanneld;
    /**
     * The int fields default to 0 when never set.
     */
    public int statusId;

    public Date getCreationDate() {
        return creationDate;
    }

    public String getCurrency() {
        return currency;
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

    public int getOrderId() {
        return orderId;
    }

    public int getPax() {
        return pax;
    }

    public double getPrice() {
        return price;
    }

    public String getSalesChannelName() {
        return salesChannelName;
    }

    public int getSalesChanneld() {
        return salesChanneld;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPax(int pax) {
        this.pax = pax;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSalesChannelName(String salesChannelName) {
        this.salesChannelName = salesChannelName;
    }

    public void setSalesChanneld(int salesChanneld) {
        this.salesChanneld = salesChanneld;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }
}
