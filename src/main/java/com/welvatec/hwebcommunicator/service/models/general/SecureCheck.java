/*
 * Serializable pair of an application hash string and an integer check mode, carried in
 * ResultExtendsModel responses. No code here interprets either value.
 */
package com.welvatec.hwebcommunicator.service.models.general;

import java.io.Serializable;

public class SecureCheck implements Serializable {
    public static final long serialVersionUID = 3475199020169574854L;

    public String applicationHash;
    /**
     * This is a primitive int, so a mode that was never set reads as 0.
     */
    public int checkMode;

    public String getApplicationHash() {
        return applicationHash;
    }

    public int getCheckMode() {
        return checkMode;
    }

    public void setApplicationHash(String applicationHash) {
        this.applicationHash = applicationHash;
    }

    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
    }
}
