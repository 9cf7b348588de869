/*
 * Request body for notification registration. It carries the shared BaseRequestModel header, a
 * store identifier and a boolean register flag. All three fields are public and also have plain
 * getters and setters, and nothing is validated.
 */
package com.welvatec.hwebcommunicator.service.models.gcmregister;

import com.welvatec.hwebcommunicator.service.models.general.BaseRequestModel;

import java.io.Serializable;

/**
 * Bu sınıf, bildirim kaydı isteği için kullanılacak istek sınıfını içerir.
 */

public class NotificationRegisterRequestModel implements Serializable {
    /**
     * A fixed serialization id keeps serialized instances readable across builds as long as the
     * field set stays compatible.
     */
    public static final long serialVersionUID = 5865181879704248974L;

    public BaseRequestModel baseRequest;
    /**
     * This is a primitive boolean, so a request that never calls setRegister carries false.
     */
    public boolean register;
    public String storeId;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public String getStoreId() {
        return storeId;
    }

    public boolean isRegister() {
        return register;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
