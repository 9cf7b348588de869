/*
 * Obtains an application hash from the server, stores it, then optionally opens the login screen.
 * getHashCode creates an encrypted, time-based app key, and runWSAppRegister sends it inside the
 * base request from ApplicationModel. A successful response has its hash decrypted, URL-encoded
 * and saved to the "appHash" preferences before Controller.setBaseRequestData is called. Most
 * failures go through reRunWS, which spends one of count's attempts and starts over with a new
 * key, while network errors resend the same key without spending one. When isStartingApp is set,
 * the splash screen shows its exit dialog once attempts run out or no key can be made.
 */
package com.welvatec.hwebcommunicator.service.runwebservices;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.hwebcommunicator.activity.login.LoginActivity;
import com.welvatec.hwebcommunicator.activity.splash.SplashActivity;
import com.welvatec.hwebcommunicator.controller.ApplicationModel;
import com.welvatec.hwebcommunicator.controller.Controller;
import com.welvatec.hwebcommunicator.service.communication.VolleyErrorHelper;
import com.welvatec.hwebcommunicator.service.communication.WebServices;
import com.welvatec.hwebcommunicator.service.models.appregister.ApplicationRegisterRequest;
import com.welvatec.hwebcommunicator.service.models.appregister.ApplicationRegisterResponse;
import com.welvatec.hwebcommunicator.service.models.general.BaseRequestModel;
import com.welvatec.hwebcommunicator.util.security.TripleDESCyriptoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WSGetAppRegister {
    public Context context;
    public boolean isStartingApp = false;
    public SplashActivity splashScreen;
    /**
     * Attempts left for non-network failures; it is never reset, so reusing an instance keeps
     * whatever budget remains.
     */
    public int count = 5;

    public WSGetAppRegister(Context context, boolean isStartingApp, SplashActivity splashScreen) {
        this.context = context;
        this.isStartingApp = isStartingApp;
        this.splashScreen = splashScreen;
    }

    /**
     * Starting from 5, successive failures bring count to 4, 3, 2 and 1, each followed by a fresh
     * getHashCode, and the fifth failure reaches 0 and stops, so five requests are made in all,
     * counting the first.
     */
    private void reRunWS() {
        count--;
        if (count != 0)
            getHashCode();
        else {
            if (isStartingApp) {
                // The dialog is shown only while the splash is still alive; otherwise the chain
                // just ends.
                if (splashScreen != null && !splashScreen.isFinishing()) {
                    splashScreen.showExitDialog();
                }
            }
        }
    }

    private void runWSAppRegister(final String appKey) {
        BaseRequestModel baseRequest = ApplicationModel.getInstance().getBaseRequest();
        baseRequest.setAppKey(appKey);
        ApplicationRegisterRequest req = new ApplicationRegisterRequest();
        req.setBaseRequest(baseRequest);

        new WebServices(context).setAppRegister(req,
                new Response.Listener<ApplicationRegisterResponse.Response>() {
                    @Override
                    public void onResponse(ApplicationRegisterResponse.Response response) {
                        // A null response, result or hash counts as a failure and spends an
                        // attempt.
                        if (response != null && response.getResult() != null && response.getResult().getApplicationHash() != null) {
                            setAppHash(response.getResult().getApplicationHash());
                            Controller.setBaseRequestData(context);
                            if (isStartingApp) {
                                showLoginScreen();
                            }
                        } else {
                            reRunWS();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            // Network errors resend the same appKey and leave count untouched;
                            // other non-null errors spend an attempt, and a null error ends the
                            // chain with no retry or dialog.
                            if (VolleyErrorHelper.getMessage(error, context).equals("networkError")) {
                                Controller.getInstance().setIsUrl1Error(true);
                                runWSAppRegister(appKey);
                            } else {
                                reRunWS();
                            }
                        }
                    }
                });
    }

    /**
     * If decryption fails, an empty string is stored; if UTF-8 encoding were unavailable, the raw
     * decrypted text is stored instead of the encoded form.
     */
    private void setAppHash(String hashCode) {

        byte[] data = Base64.decode(hashCode, Base64.NO_WRAP);
        String decryptedString = "";
        try {
            decryptedString = TripleDESCyriptoUtils.getInstance().decrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
            decryptedString = "";
        }
        String encodedUrl = decryptedString;
        try {
            encodedUrl = URLEncoder.encode(decryptedString, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        SharedPreferences prefs = context.getSharedPreferences("appHash", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("hash", encodedUrl);
        // apply makes the new value visible in memory at once but writes it to disk
        // asynchronously.
        editor.apply();
    }

    private void showLoginScreen() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns null rather than throwing when encryption fails; getHashCode treats null and empty
     * keys alike.
     */
    public String createAppKey() {
        String key = null;
        try {
            key = TripleDESCyriptoUtils.getInstance().encrypt();
        } catch (Exception e) {
            e.printStackTrace();
            key = null;
        }
        return key;
    }

    public void getHashCode() {
        String appKey = createAppKey();
        if (appKey == null || appKey.equals("")) {
            if (isStartingApp) {
                if (splashScreen != null && !splashScreen.isFinishing())
                    splashScreen.showExitDialog();

            }
        } else {
            runWSAppRegister(appKey);
        }
    }
}
