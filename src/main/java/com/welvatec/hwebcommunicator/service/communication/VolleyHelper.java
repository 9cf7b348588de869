package com.welvatec.hwebcommunicator.service.communication;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one request queue of the app; requests are cancelled by the tag they were given.
 */
public class VolleyHelper {

    /**
     * Set back to null before each test so every test gets a new queue.
     */
    public static VolleyHelper instance;

    public RequestQueue requestQueue;

    /**
     * The application context is used because the queue lives in a static field and should hold no
     * activity.
     */
    private VolleyHelper(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Only the first call's context is used; later calls return the same queue and ignore their
     * argument.
     */
    public static VolleyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyHelper(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public void cancelRequestQueue(String tag) {
        requestQueue.cancelAll(tag);
    }
}
