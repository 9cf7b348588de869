/*
 * Wraps the system LocationManager behind one lazily created instance that remembers the latest
 * known location. startUpdatingLocation checks both location permissions and picks a provider. It
 * then registers the inner listener and seeds currentLocation with that provider's last known fix,
 * which may be null. After that the listener overwrites currentLocation on each update,
 * getCurrentLocation returns whatever is held, and stopUsingGPS unregisters the listener.
 */
package com.welvatec.hwebcommunicator.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.List;

public class CustomLocationManager {

    public static CustomLocationManager INSTANCE = null;
    public LocationManager mLocationManager;
    /**
     * Updates require at least 30 m of movement as well as the time gap below.
     */
    public static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 30; // 30 meters
    /**
     * 1000 × 60 × 5 = 300000 ms between updates.
     */
    public static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 5; // 5 minutes
    public CustomLocationListener customLocationListener;
    public Context mContext;

    public Location currentLocation;

    public CustomLocationManager(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        customLocationListener = new CustomLocationListener();
        mContext = context;
    }

    /**
     * Only the first call's context is kept; later calls get the same instance whatever context
     * they pass.
     */
    public static CustomLocationManager getInstance(Context mContext) {
        if (INSTANCE == null) {
            INSTANCE = new CustomLocationManager(mContext);
        }
        return (INSTANCE);
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    @SuppressLint("MissingPermission")
    public void startUpdatingLocation() {


        // Both fine and coarse permission must be granted. If either is missing the method returns
        // without requesting updates and currentLocation is left unchanged.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // The criteria ask for coarse accuracy, medium power and no cost, so a network-based
            // provider may be chosen over GPS.
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setSpeedRequired(false);
            criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
            criteria.setCostAllowed(false);

            // When no enabled provider matches the criteria, the last enabled provider in the list
            // is used; with none enabled, no updates are requested.
            String bestProvider = mLocationManager.getBestProvider(criteria, true);
            if (bestProvider == null) {
                List<String> providers = mLocationManager.getAllProviders();
                for (String pro : providers) {
                    if (mLocationManager.isProviderEnabled(pro))
                        bestProvider = pro;
                }
            }
            if (bestProvider == null)
                return;

            mLocationManager.requestLocationUpdates(
                    bestProvider, MIN_TIME_BW_UPDATES,
                    MIN_DISTANCE_CHANGE_FOR_UPDATES, customLocationListener);

            if (mLocationManager != null) {
                currentLocation = mLocationManager.getLastKnownLocation(bestProvider);
            }
        }
    }

    /**
     * Removes only this manager's listener. A SecurityException is logged and swallowed, so the
     * caller sees no failure.
     */
    public void stopUsingGPS() {
        if (mLocationManager != null) {
            try {
                mLocationManager.removeUpdates(customLocationListener);
            } catch (SecurityException e) {
                Log.e("ERROR", e.getMessage());
            }
        }
    }

    /**
     * Inner class, so each update writes straight into the enclosing manager's currentLocation.
     * The private constructor limits creation to the manager itself.
     */
    public class CustomLocationListener implements LocationListener {

        private CustomLocationListener() {
        }

        @Override
        public void onLocationChanged(Location location) {
            currentLocation = location;
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }
}
