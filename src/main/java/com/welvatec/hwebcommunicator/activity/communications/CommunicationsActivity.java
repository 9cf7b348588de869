/*
 * Shows the user's support, call centre and account manager numbers and a support email on
 * buttons, and turns taps into a phone call, an email chooser or the live chat screen. onCreate
 * copies trimmed values from the controller's user model into the four fields and the button
 * captions. onClick later reads only those fields, so a value left empty in onCreate leads to no
 * call. dialPhone places a call only when the CALL_PHONE permission is granted and the number is
 * not blank; otherwise it requests the permission or offers the app's settings screen.
 */
package com.welvatec.hwebcommunicator.activity.communications;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.base.BaseActivity;

/**
 * Presentation of phone numbers and emails for calling and communications
 */
public class CommunicationsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Trimmed numbers read by onClick; an empty string means the matching button dials nothing.
     */
    public String supportPhone = "";
    public String callCenterPhone = "";
    public String accountManagerPhone = "";
    /**
     * Stays null when there is no user model; otherwise it holds the user's trimmed email or a
     * fixed fallback address.
     */
    public String supportEmail;
    @Override
    public int getLayoutResource() {
        return R.layout.activity_communication;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button buttonAccountManager = findViewById(R.id.accountManagerPhone);
        Button buttonSupport = findViewById(R.id.supportPhone);
        Button buttonCall = findViewById(R.id.callcenterPhone);

        // Every number and the support email stay at their field defaults when there is no user
        // model, so the phone buttons place no call and the email button shows no text.
        if (controller.getUserModel() != null) {
            // A blank support number only shows the caption; supportPhone then stays "" and the
            // button places no call.
            if (controller.getUserModel().getSupportPhoneNumber() != null && !controller.getUserModel().getSupportPhoneNumber().equals("")) {
                buttonSupport.setText(String.format("%s\n%s", getString(R.string.supportPhone), controller.getUserModel().getSupportPhoneNumber().trim()));
                supportPhone = controller.getUserModel().getSupportPhoneNumber().trim();
            } else {
                buttonSupport.setText(getString(R.string.supportPhone));
            }

            if (controller.getUserModel().getAccountManagerGsm() != null && !controller.getUserModel().getAccountManagerGsm().equals("")) {
                // Without an account manager name the caption stands above the GSM number.
                buttonAccountManager.setText(String.format("%s\n%s", controller.getUserModel().getAccountManager() != null ? controller.getUserModel().getAccountManager().trim() : getString(R.string.accountManagerPhone), controller.getUserModel().getAccountManagerGsm().trim()));
                accountManagerPhone = controller.getUserModel().getAccountManagerGsm().trim();
            } else {
                buttonAccountManager.setText(getString(R.string.accountManagerPhone));
            }

            if (controller.getUserModel().getCallcenterPhoneNumber() != null && !controller.getUserModel().getCallcenterPhoneNumber().equals("")) {
                buttonCall.setText(String.format("%s\n%s", getString(R.string.Callcenter), controller.getUserModel().getCallcenterPhoneNumber().trim()));
                callCenterPhone = controller.getUserModel().getCallcenterPhoneNumber().trim();
            } else {
                buttonCall.setText(getString(R.string.Callcenter));
            }

            if (controller.getUserModel().getSupportEmail() != null && !controller.getUserModel().getSupportEmail().equals("")) {
                supportEmail = controller.getUserModel().getSupportEmail().trim();
            } else {
                supportEmail = "support@helpdesk.example";
            }
        }


        findViewById(R.id.liveChat).setOnClickListener(this);
        Button buttonSendEmail = findViewById(R.id.buttonSendEmail);
        buttonSendEmail.setText(supportEmail);
        buttonSendEmail.setOnClickListener(this);
        buttonSupport.setOnClickListener(this);
        buttonAccountManager.setOnClickListener(this);
        buttonCall.setOnClickListener(this);
    }

    /**
     * Handles clicks on the support contact buttons
     */
    @Override
    public void onClick(View view) {
        // Each phone button passes its own field, so the number dialled is whatever onCreate
        // stored, not the button text.
        switch (view.getId()) {

            case R.id.accountManagerPhone:
                dialPhone(accountManagerPhone);
                break;

            case R.id.supportPhone:
                dialPhone(supportPhone);
                break;

            case R.id.callcenterPhone:
                dialPhone(callCenterPhone);
                break;

            case R.id.buttonSendEmail:
                sendSupportEmail();
                break;

            case R.id.liveChat:
                // The live chat button opens the live chat screen.
                startActivity(new Intent(getApplicationContext(), LiveChatActivity.class));
                break;
        }
    }

    /**
     * Send email via phone email client
     */
    public final void sendSupportEmail() {
        // The message/rfc822 type asks for apps that handle email, and EXTRA_EMAIL takes an array,
        // so the single recipient is wrapped in one.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent .putExtra(Intent.EXTRA_EMAIL  ,new String[]{supportEmail});
        emailIntent .putExtra(Intent.EXTRA_SUBJECT, "");
        // If starting the chooser throws ActivityNotFoundException, an alert tells the user that
        // no email client is available instead of the activity failing.
        try {
            startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.sendEmailWith)));
        } catch (ActivityNotFoundException ex) {
            alertbox = new AlertDialog.Builder(this);
            alertbox.setMessage(getString(R.string.noEmailClient));
            alertbox.setTitle(getString(R.string.mail_not_found_title));
            alertbox.show();
        }
    }

    /**
     * Dialing the phone number for call
     * @param phoneNumber phone number
     */
    public final void dialPhone(String phoneNumber) {
        // The permission check comes before the blank-number check, so even an empty number brings
        // up the permission request or the settings dialog while CALL_PHONE is missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // shouldShowRequestPermissionRationale is false before the first request and after the
            // user chose not to be asked again; in that case the dialog's positive button opens
            // the app details settings screen.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CALL_PHONE)) {
                showCallPermissionDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        final Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(i,2);
                    }
                });

            } else {
                // After an earlier denial that still allows asking, the system prompt is shown
                // again with request code 1.
                ActivityCompat.requestPermissions(this,new String[] { Manifest.permission.CALL_PHONE }, 1);
            }
        } else if (!phoneNumber.trim().equals("")) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            // Spaces are stripped for the tel URI, e.g. "0 212 555 10" becomes "tel:021255510";
            // ACTION_CALL dials at once, which is why the permission is needed.
            intent.setData(Uri.parse("tel:" + phoneNumber.replace(" ", "")));
            startActivity(intent);
        }
    }

    /**
     * Presenting the hint for the call permission
     * @param listener Listener if clicked
     */
    public final void showCallPermissionDialog(DialogInterface.OnClickListener listener) {
        // The positive button runs the caller's listener; the cancel button has no listener and
        // only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.call_alert));
            builder.setPositiveButton(getString(R.string.setting), listener);
        builder.setNegativeButton(getString(R.string.alert_cancel_button), null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
