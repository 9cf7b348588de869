package com.welvatec.hwebcommunicator.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvatec.hwebcommunicator.controller.ApplicationModel;
import com.welvatec.hwebcommunicator.controller.Controller;
import com.welvatec.hwebcommunicator.service.models.general.BaseRequestModel;
import com.welvatec.hwebcommunicator.service.runwebservices.WSGetAppRegister;
import com.welvatec.hwebcommunicator.util.general.DeviceUtils;

/**
 * define base request params to be included in all requests
 * app version ,device data , os version, .........., and app hash code if found.
 */
public class SetBaseRequestData {

    public Controller controller;
    public SharedPreferences preferences;
    public Context context;

    public SetBaseRequestData(Context context) {
        controller = Controller.getInstance();
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

    }

    /**
     * Get hash code from shared preferences stored during registration
     * @return hash code
     */
    private String getHashCode() {
        final SharedPreferences prefs = context.getSharedPreferences("appHash", Context.MODE_PRIVATE);
        // Returns an empty string before registration, so requests are then sent with an empty
        // hash.
        return prefs.getString("hash", "");
    }

    /**
     * define base request params to be included in all requests
     * app version ,device data , os version, .........., and app hash code if found.
     */
    public void setBaseRequest() {

        // A new model is built on every call, replacing the one in ApplicationModel with fresh
        // values for hash, location and app key.
        BaseRequestModel baseRequest = new BaseRequestModel();

        baseRequest.setAppVersion(DeviceUtils.getAppVersion(context));
        baseRequest.setDeviceOSVersion(android.os.Build.VERSION.RELEASE);
        baseRequest.setDeviceName(DeviceUtils.getDeviceName());
        baseRequest.setHash(getHashCode());
        baseRequest.setOperatingSystem(DeviceUtils.getOperatingSystem(context));


        // An empty locale is sent when no language preference has been saved.
        baseRequest.setLocale(preferences.getString("language", ""));
        /*
         * set the controller's current location to the base request if found
         */
        if(controller.getLat()!=null && !"".equals(controller.getLat()))
            baseRequest.setLat(Double.parseDouble(Controller.getInstance().getLat()));
        // Latitude and longitude are stored as strings; a non-numeric value makes parseDouble
        // throw NumberFormatException.
        if(controller.getLon()!=null && !"".equals(controller.getLon()))
            baseRequest.setLon(Double.parseDouble(Controller.getInstance().getLon()));



        //Create app key for secure check ,used in case of (check mode = 3)
        if( ApplicationModel.getInstance().getSecureCheck()!=null &&
                ApplicationModel.getInstance().getSecureCheck().getCheckMode()==3){
            // The register helper is built only to call createAppKey; no listener is passed and it
            // does not register.
            WSGetAppRegister wsAppRegister=new WSGetAppRegister(context,false,null);
            baseRequest.setAppKey(wsAppRegister.createAppKey());
        }


        // Every later request reads the base parameters stored here, so this must run again after
        // registration stores a hash.
        ApplicationModel.getInstance().setBaseRequest(baseRequest);
    }
}
