/*
 * Base response envelope that holds one RestError; error stays null until it is set.
 */
package com.welvatec.hwebcommunicator.service.models.general;

public class ErrorModel {
    public RestError error;

    public RestError getError() {
        return error;
    }

    public void setError(RestError error) {
        this.error = error;
    }
}
