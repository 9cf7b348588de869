/*
 * Holds whether the service carried out a note or answer call. The nested Response extends
 * ResultExtendsModel and carries this flag as its result, so a parsed reply reaches the flag
 * through getResult().
 */
package com.welvatec.hwebcommunicator.service.models.demandslist;

import com.welvatec.hwebcommunicator.service.models.general.ResultExtendsModel;

/**
 * Result of a note or answer call: whether the service carried it out.
 */
public class SuccessResponseModel {
    /**
     * A plain boolean, so it reads false until something sets it.
     */
    public boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Pairs the flag with whatever fields ResultExtendsModel adds; result stays null until set.
     */
    public static class Response extends ResultExtendsModel {
        public SuccessResponseModel result;

        public SuccessResponseModel getResult() {
            return result;
        }

        public void setResult(SuccessResponseModel result) {
            this.result = result;
        }
    }
}
