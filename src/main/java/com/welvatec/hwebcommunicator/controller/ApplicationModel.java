/*
 * Keeps one process-wide holder, created lazily by getInstance, for the shared base request model
 * and the latest SecureCheck. Other code reads these through the getters. setAndControlSecureCheck
 * both stores a check and, for some check modes, starts a hash-code web request.
 */
package com.welvatec.hwebcommunicator.controller;

import android.content.Context;

import com.welvatec.hwebcommunicator.service.models.general.BaseRequestModel;
import com.welvatec.hwebcommunicator.service.models.general.SecureCheck;
import com.welvatec.hwebcommunicator.service.runwebservices.WSGetAppRegister;

public class ApplicationModel {

    public static ApplicationModel instance;

    public SecureCheck secureCheck;

    public BaseRequestModel baseRequest;

    public static ApplicationModel getInstance() {
        if (instance == null) {
            instance = new ApplicationModel();
        }
        return instance;
    }

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public SecureCheck getSecureCheck() {
        return secureCheck;
    }

    /**
     * The check is stored first, even when null. A hash-code request through WSGetAppRegister
     * starts only for a non-null check whose mode is 0 or 2, so modes such as 1 or 3 only store
     * it.
     */
    public void setAndControlSecureCheck(Context context, SecureCheck secureCheck) {
        setSecureCheck(secureCheck);
        if (secureCheck != null && (secureCheck.getCheckMode() == 0 || secureCheck.getCheckMode() == 2))
            new WSGetAppRegister(context, false, null).getHashCode();
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setSecureCheck(SecureCheck secureCheck) {
        this.secureCheck = secureCheck;
    }

}
