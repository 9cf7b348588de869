/*
 * Application class that sets up Crashlytics through Fabric and Firebase when the process starts.
 * It tracks whether an activity is currently resumed and installs a crash handler. inAppForeground
 * is set true on every activity resume and false on every pause, so it briefly reads false while
 * one activity hands over to the next. The messaging service reads this flag to choose between an
 * in-app broadcast and a system notification.
 */
package com.welvatec.hwebcommunicator.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import com.google.firebase.FirebaseApp;
import com.welvatec.hwebcommunicator.activity.menu.MenuActivity;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Captured in onCreate before the custom handler replaces it, so the handler can still pass
     * crashes on.
     */
    public Thread.UncaughtExceptionHandler androidDefaultUEH;

    public boolean inAppForeground;

    public boolean isInAppForeground() {
        return inAppForeground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        inAppForeground = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        inAppForeground = true;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        FirebaseApp.initializeApp(this);
        androidDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * Built when the object is constructed but installed only in onCreate. On any uncaught
     * exception it asks for the menu screen with EXIT true, clearing activities above it. It then
     * hands the exception to the saved default handler, so normal crash processing still follows.
     */
    public Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXIT", true);
            MyApplication.this.startActivity(intent);
            androidDefaultUEH.uncaughtException(thread, ex);
        }
    };
}
