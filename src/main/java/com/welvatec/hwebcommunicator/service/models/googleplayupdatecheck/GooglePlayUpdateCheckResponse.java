/*
 * Update-check result made up of a numeric code and status, a version string, a published value
 * kept as text, and an optional dialog. It is a standalone class, not wrapped in a
 * ResultExtendsModel envelope like the other responses here, so it carries no error or
 * security-check fields.
 */
package com.welvatec.hwebcommunicator.service.models.googleplayupdatecheck;

public class GooglePlayUpdateCheckResponse {
    public int code;
    public GooglePlayDialogModel dialog;
    /**
     * Stored as a String, so parsing any date or time format is left to the reader.
     */
    public String published;
    public int status;
    public String version;

    public int getCode() {
        return code;
    }

    public GooglePlayDialogModel getDialog() {
        return dialog;
    }

    public String getPublished() {
        return published;
    }

    public int getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDialog(GooglePlayDialogModel dialog) {
        this.dialog = dialog;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
