/*
 * Signs the user in and hands off to the menu. The fields start with the credentials saved in
 * preferences. The login button or the keyboard Done action runs attemptLogin, which validates the
 * input, shows a progress dialog and sends the trimmed email and password through WebServices. A
 * result goes to handleAuthResponse. It needs Play Services and a non-empty auth code before it
 * saves the auth code and credentials, loads the user and chain hotels into the shared controller,
 * refreshes base request data and opens the menu. A network error flags the first URL on the
 * Controller singleton and retries the login; other failures end in an alert dialog.
 */
package com.welvatec.hwebcommunicator.activity.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.base.BaseActivity;
import com.welvatec.hwebcommunicator.controller.ApplicationModel;
import com.welvatec.hwebcommunicator.controller.Controller;
import com.welvatec.hwebcommunicator.service.communication.VolleyErrorHelper;
import com.welvatec.hwebcommunicator.service.communication.VolleyHelper;
import com.welvatec.hwebcommunicator.service.communication.WebServices;
import com.welvatec.hwebcommunicator.service.models.authenticate.AuthenticationRequestModel;
import com.welvatec.hwebcommunicator.service.models.authenticate.AuthenticationResponseModel;
import com.welvatec.hwebcommunicator.util.general.DeviceUtils;
import com.welvatec.hwebcommunicator.util.general.EmailValidator;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Login activity with Hotel Webcommunicator API authentication
 */
public class LoginActivity extends BaseActivity {

    /**
     * Bound in onCreate and read by validation, request building and the preference save, so they
     * must be set before attemptLogin can run.
     */
    public MaterialEditText _passwordEditText;
    public MaterialEditText _emailEditText;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_login;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean includeHeader() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _emailEditText = findViewById(R.id.email_view);
        _passwordEditText = findViewById(R.id.password_view);

        // Get the user's credentials from preferences
        _emailEditText.setText(preferences.getString("email", ""));
        // The empty default leaves both fields blank until a successful login has stored values
        // through handleAuthResponse.
        _passwordEditText.setText(preferences.getString("password", ""));

        // Add button listener for this layout
        findViewById(R.id.login_btn).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        attemptLogin();
                    }
                });

        _passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the Done action starts a login. Returning false leaves the event
                // unconsumed, so the system's default handling for the action still runs.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request queued under the "authenticate" tag, so no response is delivered
        // after this activity is gone.
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("authenticate");
    }

    /**
     * Validate and send authentication request
     */
    public final void attemptLogin() {

        // validateInputs shows its own alert when it fails, so the method only needs to stop here.
        if (!validateInputs())
            return;

        // The dialog goes up before the request is sent, and both listeners below dismiss it
        // before anything else.
        showWSProgressDialog("authenticate", false);
        WebServices webServices = new WebServices(getApplicationContext());

        AuthenticationRequestModel authenticateModel = new AuthenticationRequestModel();
        // Trimmed the same way as in validateInputs and in the preference save, so what was
        // checked, sent and stored match.
        authenticateModel.setEmail(_emailEditText.getText().toString().trim());
        authenticateModel.setPassword(_passwordEditText.getText().toString().trim());

        webServices.authenticate(authenticateModel,
                new Response.Listener<AuthenticationResponseModel.Response>() {
                    @Override
                    public void onResponse(AuthenticationResponseModel.Response response) {
                        dismissProgressDialog();

                        // The secure check is applied for every non-null body, including one that
                        // carries an error, before the error and result branches are chosen.
                        if (response != null)
                            ApplicationModel.getInstance().setAndControlSecureCheck(getApplicationContext(), response.getSecureCheck());

                        // An error in the body wins over a result. A body with neither, or no body
                        // at all, gets the generic request-failed alert.
                        if (response != null && response.getError() != null) {
                            showWSUserMessageDialog(response.getError(), false);
                        } else if (response != null && response.getResult() != null) {
                            handleAuthResponse(response.getResult());
                        } else {
                            showAlertDialog(getResources().getString(R.string.general_req_try_fail), false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgressDialog();

                        if (error == null)
                            return;

                        String message = VolleyErrorHelper.getMessage(error, getApplicationContext());
                        // The "networkError" marker from VolleyErrorHelper sets the URL flag and
                        // reruns attemptLogin, which validates again and shows a new progress
                        // dialog. Any other message is shown as an alert.
                        if (message.equals("networkError")) {
                            Controller.getInstance().setIsUrl1Error(true);
                            attemptLogin();
                        } else
                            showAlertDialog(message, false);
                    }
                });
    }

    /**
     * Check Google Play Services availability for device token
     *
     * @return play services checked
     */
    public final boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // Zero is the Play Services success code. A user-resolvable problem shows the library's
        // error dialog with 9000 as its request code, and anything else is only logged. Both paths
        // return false.
        if (resultCode != 0) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 9000)
                        .show();
            } else {
                Log.i("PLAYSERVICES:", "This device does not support Play Services.");
            }
            return false;
        }
        return true;
    }

    /**
     * Check input validations for email and password
     *
     * @return are inputs valid
     */
    public final boolean validateInputs() {
        EmailValidator emailValidator = EmailValidator.getInstance();
        // Email is checked first and the password only if the email passes, so at most one alert
        // is shown. A password of only spaces is rejected because it trims to empty.
        if (!emailValidator.validate(_emailEditText.getText().toString().trim())) {
            showAlertDialog(getResources().getString(R.string.general_valid_email), false);
            return false;

        } else if (_passwordEditText.getText().toString().trim().equals("")) {
            showAlertDialog(getResources().getString(R.string.general_valid_pwd), false);
            return false;
        }

        return true;
    }

    /**
     * Handle authentication web service response
     *
     * @param authenticationResponseModel web service response
     */
    public final void handleAuthResponse(AuthenticationResponseModel authenticationResponseModel) {
        // Without Play Services nothing else happens here, and the user stays on the login screen.
        if (checkPlayServices()) {
            // A null or empty auth code both count as a failed login.
            if (authenticationResponseModel.getAuthCode() == null || authenticationResponseModel.getAuthCode().equals("")) {
                showAlertDialog(getString(R.string.login_auth_failed_message), false);
            } else {
                DeviceUtils.setDeviceToken(this);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("authCode", authenticationResponseModel.getAuthCode());
                editor.putString("email", _emailEditText.getText().toString().trim());
                editor.putString("password", _passwordEditText.getText().toString().trim());
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();

                controller.setUserModel(authenticationResponseModel.getUser());
                controller.setChainHotels(authenticationResponseModel.getChainHotels());
                // Zero stands for all hotels, which matches the first spinner item in
                // MenuActivity.
                controller.setSelectedChainHotelId(0);

                // Update base request data and go to menu activity
                Controller.setBaseRequestData(getApplicationContext());
                // Base request data is rebuilt before the menu opens so later requests use the new
                // user state. finish() then removes this screen from the back stack.
                Controller.showMenuScreen(this);
                finish();
            }
        }
    }
}
