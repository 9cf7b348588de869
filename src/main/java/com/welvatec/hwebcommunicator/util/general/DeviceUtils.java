package com.welvatec.hwebcommunicator.util.general;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welvatec.hwebcommunicator.service.runwebservices.WSGcmRegister;

/**
 * Device facts for the base request, the network check and the push token registration.
 */
public class DeviceUtils {

    /**
     * Version name of the installed app, or an empty string when it can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceName() {
        // Manufacturer and model are joined by one space with no trimming, so a model that already
        // names its maker shows the maker twice.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The context is not used; the answer is always "Android".
     */
    public static String getOperatingSystem(Context context) {
        return "Android";
    }

    /**
     * getActiveNetworkInfo is deprecated on newer API levels, so the warning is suppressed. A null
     * result means there is no active network.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Gets the push token and registers it with the web service once it arrives.
     */
    public static void setDeviceToken(final Activity activity) {
        // The registration keeps the application context, not the activity. The activity-scoped
        // listener is dropped when the activity stops, so a token that arrives later is not
        // registered. No failure listener is attached, so a failed token fetch registers nothing
        // and is not retried.
        final Context context = activity.getApplicationContext();
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(activity, new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                new WSGcmRegister(context, token).runWSGcmRegister();
            }
        });
    }
}
