/*
 * Tests two application-level behaviours. The installed default uncaught exception handler starts
 * the menu with the EXIT extra and still hands the exception on to the previously saved handler;
 * opening that menu then kills the process. The foreground flag turns on when an activity resumes
 * and off when it pauses.
 */
package com.welvatec.hwebcommunicator.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.welvatec.hwebcommunicator.AppTestBase;
import com.welvatec.hwebcommunicator.activity.menu.MenuActivity;
import com.welvatec.hwebcommunicator.activity.menu.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

public class MyApplicationTest extends AppTestBase {

    @Test
    public void uncaughtExceptionOpensTheMenuWithExitWhichEndsTheProcess() {
        login("anna@seaside.example", "sea2026");
        MyApplication application = (MyApplication) app;
        Throwable[] handedOn = new Throwable[1];
        // Swaps the saved previous handler for a recorder, so the platform's handler does not run
        // and the pass-on can be asserted.
        application.androidDefaultUEH = (thread, ex) -> handedOn[0] = ex;
        RuntimeException crash = new RuntimeException("crash");

        // Calls whatever handler is installed as the default, as a crash on this thread would.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, handedOn[0]);
        Intent menu = shadowOf(app).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(menu.getBooleanExtra("EXIT", false));
        // Clears earlier kill records so the next check sees only the kill caused by opening this
        // menu.
        ShadowProcess.clearKilledProcesses();
        open(MenuActivity.class, menu);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void foregroundFlagFollowsResumeAndPause() {
        login("anna@seaside.example", "sea2026");
        MyApplication application = (MyApplication) app;
        // setup takes the activity through resume, which sets the flag.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertTrue(application.isInAppForeground());

        settings.pause();
        assertFalse(application.isInAppForeground());
    }
}
