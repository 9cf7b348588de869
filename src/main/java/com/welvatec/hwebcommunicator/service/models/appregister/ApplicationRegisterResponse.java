/*
 * Holds the application registration result, an application hash string and an integer check mode.
 * The nested Response class extends the shared result type and carries this object in its result
 * field.
 */
package com.welvatec.hwebcommunicator.service.models.appregister;

import com.welvatec.hwebcommunicator.service.models.general.ResultExtendsModel;

public class ApplicationRegisterResponse {

    public String applicationHash;
    /**
     * As a primitive int, checkMode reads 0 when never set, so an unset value cannot be told apart
     * from a real 0.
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

    public static class Response extends ResultExtendsModel {

        public ApplicationRegisterResponse result;

        public ApplicationRegisterResponse getResult() {
            return result;
        }

        public void setResult(ApplicationRegisterResponse result) {
            this.result = result;
        }
    }
}
