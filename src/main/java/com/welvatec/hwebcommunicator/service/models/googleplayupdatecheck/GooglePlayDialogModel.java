/*
 * Title and body text of a dialog, stored as given and nested in GooglePlayUpdateCheckResponse as
 * its dialog field.
 */
package com.welvatec.hwebcommunicator.service.models.googleplayupdatecheck;

public class GooglePlayDialogModel {
    public String title;
    public String wbody;

    public String getTitle() {
        return title;
    }

    public String getWbody() {
        return wbody;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWbody(String wbody) {
        this.wbody = wbody;
    }
}
