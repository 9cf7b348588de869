/*
 * Result type with no fields. Its nested Response extends ErrorModel directly, so it carries an
 * error and this empty result but no security check.
 */
package com.welvatec.hwebcommunicator.service.models.general;

public class SendCrashLogResponse {
    public static class Response extends ErrorModel {
        public SendCrashLogResponse result;

        public SendCrashLogResponse getResult() {
            return result;
        }

        public void setResult(SendCrashLogResponse result) {
            this.result = result;
        }
    }
}
