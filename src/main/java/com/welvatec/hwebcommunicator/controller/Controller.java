/*
 * Holds session state in one lazily created instance shared by the screens, including the
 * logged-in user, chain hotels, notification and demand ids, location strings and the active
 * locale. Static helpers start the login or menu screen as a fresh task and fill the base request
 * data. setDefaultParameters settles the display language from saved preferences and the device
 * configuration. It writes the result back to preferences and then refreshes the base request
 * data, so it should run before code that reads locale or the base request.
 */
package com.welvatec.hwebcommunicator.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.activity.login.LoginActivity;
import com.welvatec.hwebcommunicator.activity.menu.MenuActivity;
import com.welvatec.hwebcommunicator.base.SetBaseRequestData;
import com.welvatec.hwebcommunicator.service.models.authenticate.ChainHotelModel;
import com.welvatec.hwebcommunicator.service.models.authenticate.UserModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Controller {

    /**
     * Set by getInstance on its first call and reused afterwards; all public fields can also be
     * written directly.
     */
    public static Controller instance;

    public boolean isUrl1Error = false;

    /**
     * lat and lon start as empty strings rather than null, so callers can send them before any
     * value is set.
     */
    public String appversion, lat = "", lon = "";
    public String deviceName;

    //Login olan kullanıcıyı temsil eden modeldir.
    public UserModel userModel;

    public List<ChainHotelModel> chainHotels = new ArrayList<>();
    //Notification bilgileri
    /**
     * Notification sebebiyle mi açılıyor
     */
    public String notificationScreenName;
    /**
     * Notification ın gönderdiği demandId yi tutuyoruz.
     */
    public int notificationDemandId = -1;
    /**
     * güncel olarak detayına baktığımız order/service demand
     */
    public int currentDemandId = -1;
    /**
     * Detayına baktığımız demandin oteli
     */
    public int selectedChainHotelId = 0;

    public Locale locale;

    public static Controller getInstance() {
        if (instance == null) {
            instance = new Controller();
        }

        return instance;
    }

    /**
     * Builds a SetBaseRequestData on the given context and lets it fill the base request, so the
     * result depends on that context's current resources.
     */
    public static void setBaseRequestData(Context context) {
        SetBaseRequestData setBaseRequestData = new SetBaseRequestData(context);
        setBaseRequestData.setBaseRequest();
    }

    public static void showLoginScreen(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity already in the task, so back cannot
        // return to the previous screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void showMenuScreen(Activity activity) {
        Intent intent = new Intent(activity, MenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The menu screen receives EXIT false here, while the crash handler in MyApplication sends
        // EXIT true.
        intent.putExtra("EXIT", false);
        activity.startActivity(intent);
    }

    public String getAppversion() {
        return appversion;
    }

    public List<ChainHotelModel> getChainHotels() {
        return chainHotels;
    }

    public int getCurrentDemandId() {
        return currentDemandId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getLat() {
        return lat;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getLon() {
        return lon;
    }

    public int getNotificationDemandId() {
        return notificationDemandId;
    }

    public String getNotificationScreenName() {
        return notificationScreenName;
    }

    public int getSelectedChainHotelId() {
        return selectedChainHotelId;
    }

    /**
     * Maps order status ids to localized labels: 3 arrived, 4 started, 5 assigned, 6 expired, 7
     * done and 9 waiting. Any other id, for example 8, gives an empty string rather than null.
     */
    public String getStatusString(int statusId, Context context) {
        switch (statusId) {
            case 3:
                return context.getResources().getString(R.string.text_order_status_arrived);
            case 5:
                return context.getResources().getString(R.string.text_order_status_assigned);
            case 7:
                return context.getResources().getString(R.string.text_order_status_done);
            case 6:
                return context.getResources().getString(R.string.text_order_status_expired);
            case 4:
                return context.getResources().getString(R.string.text_order_status_started);
            case 9:
                return context.getResources().getString(R.string.text_order_status_waiting);
        }
        return "";
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public boolean isUrl1Error() {
        return isUrl1Error;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setChainHotels(List<ChainHotelModel> chainHotels) {
        this.chainHotels = chainHotels;
    }

    public void setCurrentDemandId(int currentDemandId) {
        this.currentDemandId = currentDemandId;
    }

    /**
     * Both preference keys default to "", which means nothing has been saved yet.
     */
    public void setDefaultParameters(Activity activity) {
        Configuration config = activity.getBaseContext().getResources().getConfiguration();
        List<String> supportingLanguages = Arrays.asList(activity.getResources().getStringArray(R.array.array_language_key_value));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        String prefLanguage = prefs.getString("language", "");
        String prefLocale = prefs.getString("locale", "");
        String prefCountry;

        // The device country is the fallback; a saved locale can override it below.
        prefCountry = config.locale.getCountry();

        // Saved locales longer than three characters give their country from index 3 on, so
        // "tr_TR" yields "TR". A two-letter locale "en" or "EN" becomes "US" and others are
        // upper-cased, so "de" yields "DE". A three-letter or empty locale keeps the device
        // country.
        if (prefLocale.length() > 3) {
            prefCountry = prefLocale.substring(3);
        } else if (prefLocale.length() < 3 && !prefLocale.equals("")) {
            switch (prefLocale) {
                case "en":
                case "EN":
                    prefCountry = "US";
                    break;
                default:
                    prefCountry = prefLocale.toUpperCase();
                    break;
            }
        }

        // A saved language that differs from the current configuration is applied as the default
        // locale and pushed into the base context's resources.
        if (!"".equals(prefLanguage) && !config.locale.getLanguage().equals(prefLanguage)) {
            locale = new Locale(prefLanguage, prefCountry);
            Locale.setDefault(locale);
            config.locale = locale;
            activity.getBaseContext().getResources().updateConfiguration(config,
                    activity.getBaseContext().getResources().getDisplayMetrics());
        } else {
            config.setTo(config);
            // With no saved language, or one equal to the current one, the device language is
            // saved upper-cased if it appears in the supported-language array. Otherwise "EN" is
            // saved and the locale is forced to en_US.
            if (supportingLanguages.contains(config.locale.getLanguage())) {
                editor.putString("language", config.locale.getLanguage().toUpperCase());
            } else {
                editor.putString("language", "EN");
                locale = new Locale("en", "US");
                Locale.setDefault(locale);
                config.locale = locale;
                activity.getBaseContext().getResources().updateConfiguration(config,
                        activity.getBaseContext().getResources().getDisplayMetrics());
            }
        }

        // Whatever branch ran, the field ends up equal to the configuration's locale, and the
        // preference edits are applied before the base request is rebuilt with that language.
        locale = config.locale;
        editor.apply();
        setBaseRequestData(activity);
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIsUrl1Error(boolean isUrl1Error) {
        this.isUrl1Error = isUrl1Error;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setNotificationDemandId(int notificationDemandId) {
        this.notificationDemandId = notificationDemandId;
    }

    public void setNotificationScreenName(String notificationScreenName) {
        this.notificationScreenName = notificationScreenName;
    }

    public void setSelectedChainHotelId(int selectedChainHotelId) {
        this.selectedChainHotelId = selectedChainHotelId;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

}
