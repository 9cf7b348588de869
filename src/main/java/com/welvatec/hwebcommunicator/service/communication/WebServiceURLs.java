/*
 * Builds endpoint URLs by appending fixed REST paths to one of two build-time base URLs, switching
 * to BASEURL2 while Controller reports isUrl1Error. Most paths end with the authCode string from
 * default shared preferences, so setContext must run before those getters are called. The register
 * and authenticate paths carry no code.
 */
package com.welvatec.hwebcommunicator.service.communication;

import android.content.Context;
import android.preference.PreferenceManager;

import com.welvatec.hwebcommunicator.BuildConfig;

import com.welvatec.hwebcommunicator.controller.Controller;

public class WebServiceURLs {

    public static final String BASEURL = BuildConfig.BASEURL;
    public static final String BASEURL2 = BuildConfig.BASEURL2;

    public static WebServiceURLs instance;

    public Context context;

    /**
     * Lazily created and not synchronized; all callers share one instance and therefore whichever
     * context was set last.
     */
    public static WebServiceURLs getInstance() {
        if (instance == null) {
            instance = new WebServiceURLs();
        }

        return instance;
    }


    public void setContext(Context context) {
        this.context = context;
    }

    private String getAuthCode() {
        // Reads the stored code on every call, so a newly saved code appears in the next URL; with
        // code abc and the flag clear, getOrdersUrl gives BASEURL + /rest/Orders/getOrders/abc.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("authCode", "");
    }

    public String getApplicationRegisterUrl() {
        return getBaseUrl() + "/rest/nonsecure/register";
    }

    public String getAuthenticateUrl() {
        return getBaseUrl() + "/rest/authenticate";
    }

    public String getGcmRegisterUrl() {
        return getBaseUrl() + "/rest/gcm/register/" + getAuthCode();
    }

    public String getMenuBadgeCountsUrl() {
        return getBaseUrl() + "/rest/Demands/getMenuBadgeCounts/" + getAuthCode();
    }

    public String getDemandsListUrl() {
        return getBaseUrl() + "/rest/Demands/getDemandsList/" + getAuthCode();
    }

    public String getDemandsDetailUrl() {
        return getBaseUrl() + "/rest/Demands/getDemandsDetail/" + getAuthCode();
    }

    public String getOrdersUrl() {
        return getBaseUrl() + "/rest/Orders/getOrders/" + getAuthCode();
    }

    public String getOrderDetailUrl() {
        return getBaseUrl() + "/rest/Orders/getOrderDetail/" + getAuthCode();
    }

    /**
     * Evaluated on each URL build, so a change of the flag affects the next request without
     * rebuilding anything.
     */
    public String getBaseUrl() {
        // use the second base URL once the first one has failed
        if (Controller.getInstance().isUrl1Error()) {
            return BASEURL2;
        }

        return BASEURL;
    }

    public String demandAnswerUrl() {
        return getBaseUrl() + "/rest/Demands/demandAnswer/" + getAuthCode();
    }

    public String sendHotelNoteUrl() {
        return getBaseUrl() + "/rest/Demands/sendHotelNote/" + getAuthCode();
    }

}
