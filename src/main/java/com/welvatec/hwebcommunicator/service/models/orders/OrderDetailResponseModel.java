/*
 * Detail record of one order. It has the same fields as OrderModel plus the customer's full name
 * and check-in and check-out dates. It does not extend OrderModel; the shared fields are declared
 * again here, so adding or renaming one in either class leaves the other unchanged. The nested
 * Response carries the record as result inside the standard error and security-check envelope.
 * Dates are java.util.Date objects stored by reference by the setters and returned by reference by
 * the getters, so changing a returned Date changes this model.
 */
package com.welvatec.hwebcommunicator.service.models.orders;

import com.welvatec.hwebcommunicator.service.models.general.ResultExtendsModel;

import java.util.Date;

public class OrderDetailResponseModel {
    /**
     * Nothing here checks that checkIn comes before checkOut or that either is non-null.
     */
    public Date checkIn;
    public Date checkOut;
    public Date creationDate;
    public String currency;
    public String customerFullName;
    public String hotelName;
    public String marketCode;
    /**
     * The market is described three ways, by numeric id, code and name. Each is set on its own,
     * with no check that they agree.
     */
    public int marketId;
    public String marketName;
    public int orderId;
    public int pax;
    /**
     * price has no currency of its own and must be read together with the currency field.
     */
    public double price;
    public String salesChannelName;
    /**
     * Like the other int ids here, this defaults to 0 when never set, so 0 cannot be told apart
     * from an absent value.
     */
    public int salesChanneld;
    /**
     * A raw integer; this code has no mapping from it to named statuses.
     */
    public int statusId;

    public Date getCheckIn() {
        return checkIn;
    }

    public Date getCheckOut() {
        return checkOut;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCustomerFullName() {
        return customerFullName;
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

    public void setCheckIn(Date checkIn) {
        this.checkIn = checkIn;
    }

    public void setCheckOut(Date checkOut) {
        this.checkOut = checkOut;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCustomerFullName(String customerFullName) {
        this.customerFullName = customerFullName;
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

    /**
     * result stays null until assigned. Callers should check the inherited error and secureCheck
     * before reading the order detail through it.
     */
    public static class Response extends ResultExtendsModel {
        public OrderDetailResponseModel getResult() {
            return result;
        }

        public void setResult(OrderDetailResponseModel result) {
            this.result = result;
        }

        public OrderDetailResponseModel result;
    }
}
