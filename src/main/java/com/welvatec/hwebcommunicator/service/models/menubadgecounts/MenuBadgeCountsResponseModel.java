/*
 * Three integer counters, for answered requests, orders and pending requests. The nested Response
 * places them as result inside the standard error and security-check envelope.
 */
package com.welvatec.hwebcommunicator.service.models.menubadgecounts;

import com.welvatec.hwebcommunicator.service.models.general.ResultExtendsModel;

public class MenuBadgeCountsResponseModel {
    /**
     * The counters are primitive ints, so one that was never set stays 0 and cannot be told apart
     * from a real zero.
     */
    public int answeredRequestCount;
    public int ordersCount;
    public int pendingRequestCount;

    public int getAnsweredRequestCount() {
        return answeredRequestCount;
    }

    public int getOrdersCount() {
        return ordersCount;
    }

    public int getPendingRequestCount() {
        return pendingRequestCount;
    }

    public void setAnsweredRequestCount(int answeredRequestCount) {
        this.answeredRequestCount = answeredRequestCount;
    }

    public void setOrdersCount(int ordersCount) {
        this.ordersCount = ordersCount;
    }

    public void setPendingRequestCount(int pendingRequestCount) {
        this.pendingRequestCount = pendingRequestCount;
    }

    /**
     * result stays null until setResult or deserialization assigns it, so callers reading counts
     * through it need a null check and should look at the inherited error first.
     */
    public static class Response extends ResultExtendsModel {
        public MenuBadgeCountsResponseModel getResult() {
            return result;
        }

        public void setResult(MenuBadgeCountsResponseModel result) {
            this.result = result;
        }

        public MenuBadgeCountsResponseModel result;
    }
}
