/*
 * Launches SplashActivity and takes the first activity it starts. It then builds that activity
 * from the same intent and prints its class and every TextView's text, walking the view tree depth
 * first.
 */
package com.welvatec.hwebcommunicator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatec.hwebcommunicator.activity.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: runs the stand-in service, launches the app's launcher activity under Robolectric and
 * prints the screen it reaches with its texts. Run with: mvn test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = waitForStart();
        // The started intent names its target only by class name. The class is loaded by name and
        // built with that intent, and setup runs it through create, start and resume.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Registered with the stand-in service, hash " + hash());
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets so inputs still appear. Buttons are
            // TextViews, so their captions print too.
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
