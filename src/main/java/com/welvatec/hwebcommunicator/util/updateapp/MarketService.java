/*
 * Checks the store service for a newer release and prompts the user to update. A caller builds it
 * with an activity, sets the dialog texts, the locale and the force flag, then calls checkVersion.
 * When the reply arrives, isNewer compares the store version with the installed one, and
 * showUpdateDialog reads the stored texts and flag at that moment. A failed check shows nothing
 * and leaves the app running.
 */
package com.welvatec.hwebcommunicator.util.updateapp;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.hwebcommunicator.BuildConfig;
import com.welvatec.hwebcommunicator.service.communication.WebServices;
import com.welvatec.hwebcommunicator.service.models.googleplayupdatecheck.GooglePlayUpdateCheckResponse;
import com.welvatec.hwebcommunicator.util.general.DeviceUtils;

/**
 * Asks the store-version service for the app's published version and shows the update dialog when
 * the store holds a newer one than the installed app. With force the dialog can't be cancelled and
 * Close ends the app.
 */
public class MarketService {

    public Activity activity;
    /**
     * These are read only when the dialog is built, after the reply arrives. They must therefore
     * be set before checkVersion, and they are null if never set.
     */
    public String title, closeText, message;
    public String locale = "";
    public boolean force;

    public MarketService(Activity activity) {
        this.activity = activity;
    }

    public void setDialogButtonsText(String title, String closeText, String message) {
        this.title = title;
        this.closeText = closeText;
        this.message = message;
    }

    public void locale(String locale) {
        this.locale = locale;
    }

    public void force(boolean force) {
        this.force = force;
    }

    public void checkVersion() {
        // For package a.b and locale tr the query is ?id=a.b&lang=tr. With the default empty
        // locale, lang is sent with no value.
        String url = BuildConfig.STORECHECKURL + "?id=" + activity.getPackageName() + "&lang=" + locale;
        new WebServices(activity.getApplicationContext()).googlePlayUpdateCheck(url, new Response.Listener<GooglePlayUpdateCheckResponse>() {
            @Override
            public void onResponse(GooglePlayUpdateCheckResponse response) {
                // The dialog is skipped when there is no reply, no version field, an activity that
                // is already finishing (its window can no longer host a dialog), or a store
                // version that is not newer.
                if (response != null && response.getVersion() != null && !activity.isFinishing()
                        && isNewer(response.getVersion(), DeviceUtils.getAppVersion(activity))) {
                    showUpdateDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Without an answer from the store the app goes on as it is.
            }
        });
    }

    /**
     * Compares dotted versions part by part as numbers, e.g. "1.10" is newer than "1.9".
     */
    public static boolean isNewer(String storeVersion, String installedVersion) {
        String[] store = storeVersion.split("\\.");
        String[] installed = installedVersion.split("\\.");
        // Runs to the longer list and treats a missing part as 0. "2.0.1" against "2.0" reaches i
        // = 2 with s = 1 and c = 0, so it returns true. "1.0" against "1.0.0" finds every part
        // equal.
        for (int i = 0; i < Math.max(store.length, installed.length); i++) {
            int s = i < store.length ? parsePart(store[i]) : 0;
            int c = i < installed.length ? parsePart(installed[i]) : 0;
            if (s != c) {
                return s > c;
            }
        }
        // Equal versions are not newer, so no dialog is shown.
        return false;
    }

    private static int parsePart(String part) {
        try {
            // Trimming lets " 3" count as 3. A part such as "3b", an empty part, or one too large
            // for an int counts as 0. An empty installed version therefore compares as 0.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // With force set, neither back nor a touch outside dismisses the dialog, so Close is the
        // only way out.
        builder.setCancelable(!force);
        builder.setPositiveButton(closeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (force) {
                    // Ends the whole app process rather than one activity, so a forced update
                    // can't be skipped by closing the dialog.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
        builder.create().show();
    }
}
