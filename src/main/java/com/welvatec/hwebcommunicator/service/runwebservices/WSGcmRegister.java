/*
 * Registers this device's token for notifications through WebServices.gcmRegister, sending the
 * token as the store id with the register flag set to true. The success callback does nothing with
 * the response. On a network error the controller's IsUrl1Error flag is set and the same request
 * is sent again, with no counter limiting resends. Any other error ends the attempt.
 */
package com.welvatec.hwebcommunicator.service.runwebservices;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.hwebcommunicator.controller.Controller;
import com.welvatec.hwebcommunicator.service.communication.VolleyErrorHelper;
import com.welvatec.hwebcommunicator.service.communication.WebServices;
import com.welvatec.hwebcommunicator.service.models.gcmregister.NotificationRegisterRequestModel;
import com.welvatec.hwebcommunicator.service.models.gcmregister.NotificationRegisterResponseModel;

public class WSGcmRegister {
    public Context context;
    public String token = "";

    public WSGcmRegister(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    public void runWSGcmRegister() {
        NotificationRegisterRequestModel requestModel = new NotificationRegisterRequestModel();
        requestModel.setRegister(true);
        requestModel.setStoreId(token);
        // Each call builds a fresh request model and WebServices instance, so a resend repeats all
        // of these steps with the same token.
        new WebServices(context).gcmRegister(requestModel,
                new Response.Listener<NotificationRegisterResponseModel.Response>() {
                    @Override
                    public void onResponse(NotificationRegisterResponseModel.Response response) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            // Only an error whose helper message equals "networkError" leads to a
                            // resend; a null error and every other message are dropped silently.
                            if (VolleyErrorHelper.getMessage(error, context).equals("networkError")) {
                                Controller.getInstance().setIsUrl1Error(true);
                                runWSGcmRegister();
                            }

                        }
                    }
                });
    }

}
