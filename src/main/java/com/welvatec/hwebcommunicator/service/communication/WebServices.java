/*
 * Issues each backend call the app makes. Most methods attach the shared base request data to the
 * caller's model and build a GsonRequest that POSTs it to a URL from WebServiceURLs. The reply is
 * parsed into the endpoint's response class. Most methods also tag the request with the method
 * name before adding it to VolleyHelper's queue. Results come back only through the given listener
 * or error listener. The constructor gives the URL singleton the context that its auth code lookup
 * needs.
 */
package com.welvatec.hwebcommunicator.service.communication;

import android.content.Context;

import com.android.volley.Response;
import com.welvatec.hwebcommunicator.controller.ApplicationModel;
import com.welvatec.hwebcommunicator.controller.Controller;
import com.welvatec.hwebcommunicator.service.models.appregister.ApplicationRegisterRequest;
import com.welvatec.hwebcommunicator.service.models.appregister.ApplicationRegisterResponse;
import com.welvatec.hwebcommunicator.service.models.authenticate.AuthenticationRequestModel;
import com.welvatec.hwebcommunicator.service.models.authenticate.AuthenticationResponseModel;
import com.welvatec.hwebcommunicator.service.models.demandslist.DemandAnswerRequestModel;
import com.welvatec.hwebcommunicator.service.models.demandslist.DemandDetailRequestModel;
import com.welvatec.hwebcommunicator.service.models.demandslist.DemandDetailResponseModel;
import com.welvatec.hwebcommunicator.service.models.demandslist.DemandsListRequestModel;
import com.welvatec.hwebcommunicator.service.models.demandslist.DemandsListResponseModel;
import com.welvatec.hwebcommunicator.service.models.demandslist.SendHotelNoteRequestModel;
import com.welvatec.hwebcommunicator.service.models.demandslist.SuccessResponseModel;
import com.welvatec.hwebcommunicator.service.models.gcmregister.NotificationRegisterRequestModel;
import com.welvatec.hwebcommunicator.service.models.gcmregister.NotificationRegisterResponseModel;
import com.welvatec.hwebcommunicator.service.models.general.BaseRequestModel;
import com.welvatec.hwebcommunicator.service.models.googleplayupdatecheck.GooglePlayUpdateCheckResponse;
import com.welvatec.hwebcommunicator.service.models.menubadgecounts.MenuBadgeCountsRequestModel;
import com.welvatec.hwebcommunicator.service.models.menubadgecounts.MenuBadgeCountsResponseModel;
import com.welvatec.hwebcommunicator.service.models.orders.OrderDetailRequestModel;
import com.welvatec.hwebcommunicator.service.models.orders.OrderDetailResponseModel;
import com.welvatec.hwebcommunicator.service.models.orders.OrdersListRequestModel;
import com.welvatec.hwebcommunicator.service.models.orders.OrdersListResponseModel;

public class WebServices {

    public Context context;
    public WebServiceURLs webServiceUrls;
    /**
     * Source of the base request that getBaseRequest attaches to outgoing models.
     */
    public ApplicationModel applicationModel;

    /**
     * Re-points the shared WebServiceURLs at this context, so the most recently built WebServices
     * decides which preferences supply the auth code.
     */
    public WebServices(Context context) {
        this.context = context;
        webServiceUrls = WebServiceURLs.getInstance();
        webServiceUrls.setContext(context);
        applicationModel = ApplicationModel.getInstance();
    }

    /**
     * Fills the base request lazily: when none is stored, it asks Controller.setBaseRequestData to
     * build it from the context and then reads it back; while one is stored, calls reuse it.
     */
    private BaseRequestModel getBaseRequest() {
        if (applicationModel.getBaseRequest() == null) {
            Controller.setBaseRequestData(context);
        }

        return applicationModel.getBaseRequest();
    }

    public void authenticate(AuthenticationRequestModel requestModel, Response.Listener<AuthenticationResponseModel.Response> listener, Response.ErrorListener errorListener) {
        // Must come before building the GsonRequest, because its constructor serializes the body
        // at once; changing the model afterwards would not change what is sent.
        requestModel.setBaseRequest(getBaseRequest());
        GsonRequest<AuthenticationResponseModel.Response> jsObjRequest = new GsonRequest<>(webServiceUrls.getAuthenticateUrl(), AuthenticationResponseModel.Response.class, requestModel, listener, errorListener);
        // The tag lets queued authenticate requests be picked out of the Volley queue by name, for
        // example to cancel them.
        jsObjRequest.setTag("authenticate");
        VolleyHelper.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    /**
     * Unlike the other secured calls this one sets no tag, so it cannot be selected by tag; its
     * URL still ends with the stored auth code.
     */
    public void gcmRegister(NotificationRegisterRequestModel requestModel, Response.Listener<NotificationRegisterResponseModel.Response> listener, Response.ErrorListener errorListener) {
        requestModel.setBaseRequest(getBaseRequest());
        GsonRequest<NotificationRegisterResponseModel.Response> jsObjRequest = new GsonRequest<>(webServiceUrls.getGcmRegisterUrl(), NotificationRegisterResponseModel.Response.class, requestModel, listener, errorListener);
        VolleyHelper.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    /**
     * Badge counts, demands and orders below follow authenticate's pattern and differ only in URL,
     * response class and tag; their URLs carry the auth code, while authenticate's does not.
     */
    public void getMenuBadgeCounts(MenuBadgeCountsRequestModel requestModel, Response.Listener<MenuBadgeCountsResponseModel.Response> listener, Response.ErrorListener errorListener) {
        requestModel.setBaseRequest(getBaseRequest());
        GsonRequest<MenuBadgeCountsResponseModel.Response> jsObjRequest = new GsonRequest<>(webServiceUrls.getMenuBadgeCountsUrl(), MenuBadgeCountsResponseModel.Response.class, requestModel, listener, errorListener);
        jsObjRequest.setTag("getMenuBadgeCounts");
        VolleyHelper.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    public void getDemandsList(DemandsListRequestModel requestModel, Response.Listener<DemandsListResponseModel.Response> listener, Response.ErrorListener errorListener) {
        requestModel.setBaseRequest(getBaseRequest());
        GsonRequest<DemandsListResponseModel.Response> jsObjRequest = new GsonRequest<>(webServiceUrls.getDemandsListUrl(), DemandsListResponseModel.Response.class, requestModel, listener, errorListener);
        jsObjRequest.setTag("getDemandsList");
        VolleyHelper.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    public void getDemandsDetail(DemandDetailRequestModel requestModel, Response.Listener<DemandDetailResponseModel.Response> listener, Response.ErrorListener errorListener) {
        requestModel.setBaseRequest(getBaseRequest());
        GsonRequest<DemandDetailResponseModel.Response> jsObjRequest = new GsonRequest<>(webServiceUrls.getDemandsDetailUrl(), DemandDetailResponseModel.Response.class, requestModel, listener, errorListener);
        jsObjRequest.setTag("getDemandsDetail");
        VolleyHelper.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    /**
     * Answering a demand and sending a hotel note both parse into SuccessResponseModel.Response,
     * so one listener type serves both.
     */
    public void demandAnswer(DemandAnswerRequestModel requestModel, Response.Listener<SuccessResponseModel.Response> listener, Response.ErrorListener errorListener) {
        requestModel.setBaseRequest(getBaseRequest());
        GsonRequest<SuccessResponseModel.Response> jsObjRequest = new GsonRequest<>(webServiceUrls.demandAnswerUrl(), SuccessResponseModel.Response.class, requestModel, listener, errorListener);
        jsObjRequest.setTag("demandAnswer");
        VolleyHelper.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    public void getOrders(OrdersListRequestModel requestModel, Response.Listener<OrdersListResponseModel.Response> listener, Response.ErrorListener errorListener) {
        requestModel.setBaseRequest(getBaseRequest());
        GsonRequest<OrdersListResponseModel.Response> jsObjRequest = new GsonRequest<>(webServiceUrls.getOrdersUrl(), OrdersListResponseModel.Response.class, requestModel, listener, errorListener);
        jsObjRequest.setTag("getOrders");
        VolleyHelper.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    public void getOrderDetail(OrderDetailRequestModel requestModel, Response.Listener<OrderDetailResponseModel.Response> listener, Response.ErrorListener errorListener) {
        requestModel.setBaseRequest(getBaseRequest());
        GsonRequest<OrderDetailResponseModel.Response> jsObjRequest = new GsonRequest<>(webServiceUrls.getOrderDetailUrl(), OrderDetailResponseModel.Response.class, requestModel, listener, errorListener);
        jsObjRequest.setTag("getOrderDetail");
        VolleyHelper.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    public void sendHotelNote(SendHotelNoteRequestModel requestModel, Response.Listener<SuccessResponseModel.Response> listener, Response.ErrorListener errorListener) {
        requestModel.setBaseRequest(getBaseRequest());
        GsonRequest<SuccessResponseModel.Response> jsObjRequest = new GsonRequest<>(webServiceUrls.sendHotelNoteUrl(), SuccessResponseModel.Response.class, requestModel, listener, errorListener);
        jsObjRequest.setTag("sendHotelNote");
        VolleyHelper.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    /**
     * Registers the application without a base request or auth code: the model is serialized as
     * given to the nonsecure register path, and the request is untagged.
     */
    public void setAppRegister(ApplicationRegisterRequest appRegisterRequest, Response.Listener<ApplicationRegisterResponse.Response> listener, Response.ErrorListener errorListener) {
        GsonRequest<ApplicationRegisterResponse.Response> jsObjRequest = new GsonRequest<>(webServiceUrls.getApplicationRegisterUrl(), ApplicationRegisterResponse.Response.class, appRegisterRequest, listener, errorListener);
        VolleyHelper.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    /**
     * Posts to a URL supplied by the caller rather than one from WebServiceURLs, with a null body
     * that GsonRequest sends as JSON null. The reply is parsed straight into
     * GooglePlayUpdateCheckResponse.
     */
    public void googlePlayUpdateCheck(String url, Response.Listener<GooglePlayUpdateCheckResponse> listener, Response.ErrorListener errorListener) {
        // Still a POST with the three-minute retry policy, since GsonRequest sets both for every
        // request.
        GsonRequest<GooglePlayUpdateCheckResponse> jsObjRequest = new GsonRequest<>(url, GooglePlayUpdateCheckResponse.class, null, listener, errorListener);
        VolleyHelper.getInstance(context).addToRequestQueue(jsObjRequest);
    }

}
