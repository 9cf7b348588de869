/*
 * Extends ErrorModel with a SecureCheck, so every envelope built on it exposes error and
 * security-check data together.
 */
package com.welvatec.hwebcommunicator.service.models.general;

public class ResultExtendsModel extends ErrorModel {
    public SecureCheck secureCheck;

    public SecureCheck getSecureCheck() {
        return secureCheck;
    }

    public void setSecureCheck(SecureCheck secureCheck) {
        this.secureCheck = secureCheck;
    }
}
