/*
 * Holds one success flag for the registration call. The nested Response places this model as
 * result next to the error and security-check fields inherited from ResultExtendsModel.
 */
package com.welvatec.hwebcommunicator.service.models.gcmregister;

import com.welvatec.hwebcommunicator.service.models.general.ResultExtendsModel;

import java.io.Serializable;

public class NotificationRegisterResponseModel implements Serializable {
    public static final long serialVersionUID = 3475199020169574854L;
    /**
     * This is a primitive boolean, so a model whose flag was never set reports false.
     */
    public boolean operationSuccess;

    public boolean isOperationSuccess() {
        return operationSuccess;
    }

    public void setOperationSuccess(boolean operationSuccess) {
        this.operationSuccess = operationSuccess;
    }

    /**
     * This is the envelope type: error and secureCheck come from the base classes, and result
     * stays null until setResult or a deserializer assigns it.
     */
    public static class Response extends ResultExtendsModel {
        public NotificationRegisterResponseModel getResult() {
            return result;
        }

        public void setResult(NotificationRegisterResponseModel result) {
            this.result = result;
        }

        public NotificationRegisterResponseModel result;
    }
}
