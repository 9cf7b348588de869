/*
 * Sends a POST whose body is the given object as JSON, and turns the reply body into an instance
 * of clazz. Volley calls parseNetworkResponse with the raw reply. On success it then calls
 * deliverResponse with the parsed object, which hands it to listener; a ParseError goes to the
 * error listener instead. Headers come from Volley's defaults unless the public headers map is
 * assigned after construction, and each attempt waits up to three minutes.
 */
package com.welvatec.hwebcommunicator.service.communication;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends JsonRequest<T> {

    public final Response.Listener<T> listener;
    public final Class<T> clazz;
    public Map<String, String> headers;

    /**
     * 180000 ms is 180 seconds, used below as the initial per-attempt timeout of the retry policy.
     */
    public static final int TIMEOUT_MS = 180000;

    public Gson gson;

    public static String restTemplateGsonFormat = "yyyy-MM-dd'T'HH:mm:ss";

    public GsonRequest(String url, Class<T> clazz, Object requestBody,
                       Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
        // The body is serialized here with a plain Gson, so the date pattern and serializeNulls
        // set below apply only to parsing replies; a null requestBody becomes the JSON text null.
        super(Request.Method.POST, url, new Gson().toJson(requestBody), responseListener, errorListener);

        gson = new GsonBuilder()
                .setDateFormat(restTemplateGsonFormat)
                .serializeNulls()
                .create();

        this.clazz = clazz;
        this.headers = null;
        listener = responseListener;

        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return (headers != null) ? headers : super.getHeaders();
    }

    // this should parse the json in the NetworkResponse and return the parsed object
    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the bytes with the charset named in the Content-Type header, falling back to
            // Volley's default when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Cache headers are parsed so Volley can cache the reply; an empty body makes Gson
            // return null, which is still delivered as a success.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

}
