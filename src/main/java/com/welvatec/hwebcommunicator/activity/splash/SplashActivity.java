/*
 * Splash screen that saves notification data from the launching intent in the Controller, then
 * checks the network each time the screen resumes. With no connection it offers the Wi-Fi
 * settings; either dialog button finishes the activity. With a connection, a missing app hash
 * under "hash" in the "appHash" preferences starts registration through WSGetAppRegister.
 * Otherwise LoginActivity opens after a 1.5 second pause and the splash finishes.
 */
package com.welvatec.hwebcommunicator.activity.splash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.activity.login.LoginActivity;
import com.welvatec.hwebcommunicator.controller.Controller;
import com.welvatec.hwebcommunicator.service.runwebservices.WSGetAppRegister;
import com.welvatec.hwebcommunicator.util.general.DeviceUtils;
import com.welvatec.hwebcommunicator.util.general.StringUtils;

/**
 * Splash screen
 * redirect to LoginActivity
 */

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_splash);

        // When the extra is absent, null is passed to the Controller.
        Controller.getInstance().setNotificationScreenName(getIntent().getStringExtra("screenName"));
        String demandId = getIntent().getStringExtra("demandId");
        // Only a non-empty id is stored; it must be a decimal integer string for parseInt, e.g.
        // "42" becomes 42.
        if(!StringUtils.isNullOrEmpty(demandId))
            Controller.getInstance().setNotificationDemandId(Integer.parseInt(demandId));

        Controller.getInstance().setDefaultParameters(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // This runs in onResume rather than onCreate, so the check repeats whenever the screen
        // returns to the foreground.
        if(!DeviceUtils.isNetworkConnected(getApplicationContext())){
            showNoNetworkDialog();
        }else {
            checkAppRegistration();
        }
    }

    public final void checkAppRegistration() {
        if (!isHashStored()) {
            // register app
            WSGetAppRegister wsGetAppRegister = new WSGetAppRegister(this, true, this);
            wsGetAppRegister.getHashCode();

        } else {
            openLoginAfterDelay();
        }
    }

    public final boolean isHashStored() {
        final SharedPreferences prefs = getSharedPreferences("appHash", Context.MODE_PRIVATE);
        // A missing key yields "", which the next line treats as not registered.
        String hash = prefs.getString("hash", "");

        return !hash.equals("");
    }

    public final void openLoginAfterDelay() {
        Thread timerThread = new Thread()
        {
            public void run()
            {
                try
                {
                    // Calling wait needs the thread's own monitor, or it throws
                    // IllegalMonitorStateException. Nothing notifies it, so it simply times out
                    // after 1500 ms.
                    synchronized (this) {
                        wait(1500L);
                    }

                }
                catch (InterruptedException e)
                {
                    // go on to the login screen
                }
                finally
                {
                    // The finally block runs whether the wait times out or is interrupted, so
                    // login opens in both cases. The activity is started from the background
                    // thread.
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();

                }
            }
        };
        timerThread.start();
    }


    public final void showNoNetworkDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle(getString(R.string.app_title));
        builder.setMessage(R.string.message_network_no_connection);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.label_settings),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                openWifiSettings();
                // The splash finishes right after launching settings, so it is not left beneath
                // them.
                finish();
            }
        }) ;

        builder.setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
                finish();
            }

        });


        AlertDialog alert = builder.create();
        alert.show();
    }

    public final void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }


    public void showExitDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle(getString(R.string.app_title));
        builder.setMessage(R.string.confirm_application_exit);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.action_ok),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                // This ends the whole app process, not only this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }) ;


        AlertDialog alert = builder.create();
        alert.show();
    }
}
