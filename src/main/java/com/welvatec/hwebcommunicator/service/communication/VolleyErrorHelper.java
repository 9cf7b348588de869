/*
 * Maps a Volley failure to a message string. Timeouts always give the networkTimeOut resource.
 * Server and network errors depend on Controller's isUrl1Error flag: when it is set they get a
 * server-supplied or resource message, and when it is not they get the literal "networkError".
 * Every other error gives generalError.
 */
package com.welvatec.hwebcommunicator.service.communication;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.controller.Controller;

import java.util.Map;

public class VolleyErrorHelper {

    public static String getMessage(Object error, Context context) {
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.networkTimeOut);
        } else if (isServerProblem(error)) {

            // The reply body is inspected only while the isUrl1Error flag is set; otherwise the
            // caller gets the fixed marker string.
            if (Controller.getInstance().isUrl1Error()) {
                return handleServerError(error, context);
            }

            return "networkError";
        } else if (isNetworkProblem(error)) {


            if (Controller.getInstance().isUrl1Error()) {
                return context.getResources().getString(R.string.networkTimeOut);
            }

            return "networkError";
        }
        return context.getResources().getString(R.string.generalError);
    }


    public static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError);
    }

    public static boolean isServerProblem(Object error) {
        return (error instanceof ServerError || error instanceof AuthFailureError);
    }

    /**
     * Expects a VolleyError; getMessage calls it only after isServerProblem matched ServerError or
     * AuthFailureError, so the cast holds on that path.
     */
    public static String handleServerError(Object error, Context context) {
        VolleyError response = (VolleyError) error;

        NetworkResponse networkResponse = response.networkResponse;

        if (networkResponse != null) {
            // Only 401, 404 and 422 bodies are read, as a flat JSON object of strings: a body of
            // {"error":"Invalid code"} returns Invalid code. Any other status, a missing
            // networkResponse, or a body without an error key gives generalError.
            if (networkResponse.statusCode == 401 || networkResponse.statusCode == 404 || networkResponse.statusCode == 422) {
                try {


                    Gson gson = new Gson();

                    // Decodes with the platform default charset, not the charset of the response's
                    // Content-Type.
                    String dataString = new String(networkResponse.data);

                    Map<String, String> errorMap = gson.fromJson(dataString, new TypeToken<Map<String, String>>() {
                    }.getType());

                    if (errorMap != null && errorMap.containsKey("error")) {
                        return errorMap.get("error");
                    }

                } catch (Exception e) {
                    // An unreadable body falls through to the general error below.
                    e.printStackTrace();
                }
            }
        }

        return context.getResources().getString(R.string.generalError);

    }
}
