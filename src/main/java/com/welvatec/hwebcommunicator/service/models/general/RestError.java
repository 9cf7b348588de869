/*
 * Carries the two texts of a service error: userMessage, for showing to the user, and description.
 * Both are plain public fields and stay null until set.
 */
package com.welvatec.hwebcommunicator.service.models.general;

/**
 * Error the web service returns in a response's error field.
 */
public class RestError {
    public String userMessage;
    public String description;

    public String getDescription() {
        return description;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }
}
