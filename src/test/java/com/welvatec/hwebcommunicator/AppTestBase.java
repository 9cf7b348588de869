package com.welvatec.hwebcommunicator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.welvatec.hwebcommunicator.activity.login.LoginActivity;
import com.welvatec.hwebcommunicator.controller.ApplicationModel;
import com.welvatec.hwebcommunicator.controller.Controller;
import com.welvatec.hwebcommunicator.location.CustomLocationManager;
import com.welvatec.hwebcommunicator.service.communication.VolleyHelper;
import com.welvatec.hwebcommunicator.service.communication.WebServiceURLs;
import com.welvatec.hwebcommunicator.service.runwebservices.WSGetAppRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInService;

/**
 * Runs each test against a fresh app and a fresh stand-in service, with the app's singletons reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected StandInService service;

    @Before
    public void startApp() throws Exception {
        // Static singletons would otherwise carry queues, URLs and state over from the previous
        // test's application.
        Controller.instance = null;
        ApplicationModel.instance = null;
        WebServiceURLs.instance = null;
        VolleyHelper.instance = null;
        CustomLocationManager.INSTANCE = null;
        app = RuntimeEnvironment.getApplication();
        // Sounds must be registered before any screen plays one.
        registerSounds(app);
        // stopService runs after every test, even a failed one, because @After always runs.
        service = StandInService.start();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** The host's part: Robolectric's media player plays only the media it is told of. */
    public static void registerSounds(Context context) {
        for (int sound : new int[]{R.raw.drop, R.raw.ding, R.raw.continental, R.raw.click}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(200, 0));
        }
    }

    /** Runs the main looper until done holds, as the app's replies arrive there. */
    public static void idleUntil(BooleanSupplier done) {
        // The limit is 20 s. idle() runs the tasks already posted to the main looper, and the
        // short sleep lets background threads post their replies.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            // Asserting inside the loop turns a hang into a failed test.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected Intent waitForStart() {
        // A one-element array lets the lambda hand its result out.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The latest alert the app showed, leaving out progress dialogs. */
    public static AlertDialog latestAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog backwards. ProgressDialog is a subclass of AlertDialog,
        // so it has to be excluded by name.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) return (AlertDialog) shown.get(i);
        }
        return null;
    }

    /** Waits for an alert and returns its message. */
    public static String waitForAlert() {
        idleUntil(() -> latestAlert() != null);
        // A null message comes back as the string "null".
        return String.valueOf(shadowOf(latestAlert()).getMessage());
    }

    /** How many calls the stand-in service took whose path contains the given part. */
    protected long callsTo(String part) {
        // This is a substring match, so a part shared by several paths counts calls to all of
        // them.
        return service.calls.stream().filter(call -> call.contains(part)).count();
    }

    protected String hash() {
        // Empty until registration stores a hash.
        return app.getSharedPreferences("appHash", Context.MODE_PRIVATE).getString("hash", "");
    }

    protected void register() {
        Controller.setBaseRequestData(app);
        new WSGetAppRegister(app, false, null).getHashCode();
        // Registration counts as finished once the hash has been stored.
        idleUntil(() -> !hash().isEmpty());
    }

    /** Registers the app and logs in through LoginActivity; returns the intent that opens the menu. */
    protected Intent login(String email, String password) {
        register();
        // setup() takes the activity through create, start and resume.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.email_view)).setText(email);
        ((EditText) login.findViewById(R.id.password_view)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        Intent menu = waitForStart();
        // The login screen has finished itself; the host ends it as the system would.
        controller.pause().stop().destroy();
        return menu;
    }

    /**
     * setClass replaces any component already in the intent, so an intent from waitForStart can be
     * opened as the given type.
     */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }
}
