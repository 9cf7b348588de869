/*
 * Request body for registering the application; it carries only the shared base request, reachable
 * by field or setter.
 */
package com.welvatec.hwebcommunicator.service.models.appregister;

import com.welvatec.hwebcommunicator.service.models.general.BaseRequestModel;

public class ApplicationRegisterRequest {

    public BaseRequestModel baseRequest;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }
}
