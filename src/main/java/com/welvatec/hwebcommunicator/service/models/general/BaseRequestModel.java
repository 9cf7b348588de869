/*
 * Common request header that bundles app key and version, device name, OS and OS version, locale,
 * currency, a hash string and a latitude/longitude pair. The other request models in this document
 * embed one instance as their baseRequest field instead of extending it. Every field is public
 * with a plain getter and setter, and none is checked or defaulted here.
 */
package com.welvatec.hwebcommunicator.service.models.general;

import java.io.Serializable;

/**
 * Mobil uygulamadan web servislere istek gönderilirken kullanılacak base request sınıfını oluşturur.
 */

public class BaseRequestModel implements Serializable {
    /**
     * The explicit id keeps Java serialization of this header stable while its fields stay
     * compatible.
     */
    public static final long serialVersionUID = -3057987135894976209L;

    public String appKey;
    public String appVersion;
    public String currency;
    public String deviceName;
    public String deviceOSVersion;
    /**
     * The hash is only stored here; nothing in this class computes or verifies it.
     */
    public String hash;
    /**
     * lat and lon are primitive doubles, so an unset position goes out as 0.0, 0.0 rather than
     * null. No range check holds them to valid degree values.
     */
    public double lat;
    public String locale;
    public double lon;
    public String operatingSystem;

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public String getHash() {
        return hash;
    }

    public double getLat() {
        return lat;
    }

    public String getLocale() {
        return locale;
    }

    public double getLon() {
        return lon;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }
}
