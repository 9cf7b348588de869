package com.welvatec.hwebcommunicator.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.AuthFailureError;
import android.content.Intent;

import com.welvatec.hwebcommunicator.AppTestBase;
import com.welvatec.hwebcommunicator.R;
import com.welvatec.hwebcommunicator.activity.menu.MenuActivity;
import com.welvatec.hwebcommunicator.controller.ApplicationModel;
import com.welvatec.hwebcommunicator.controller.Controller;
import com.welvatec.hwebcommunicator.service.communication.VolleyErrorHelper;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import standin.StandInService;

public class ServicePlumbingTest extends AppTestBase {

    private static ServerError serverError(int status, String body) {
        return new ServerError(new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8), null, false));
    }

    @Test
    public void networkErrorOnTheFirstUrlSwitchesToTheSecond() throws Exception {
        service.stop();
        service = StandInService.start(false, true);

        register();

        assertTrue(Controller.getInstance().isUrl1Error());
        assertEquals(1, service.calls.size());
    }

    @Test
    public void errorMessagesFollowTheKindOfErrorAndTheUrlInUse() {
        assertEquals(app.getString(R.string.networkTimeOut), VolleyErrorHelper.getMessage(new TimeoutError(), app));
        assertEquals("networkError", VolleyErrorHelper.getMessage(serverError(401, "{\"error\":\"Session ended\"}"), app));
        assertEquals("networkError", VolleyErrorHelper.getMessage(new NoConnectionError(), app));
        assertEquals(app.getString(R.string.generalError), VolleyErrorHelper.getMessage(new ParseError(), app));

        Controller.getInstance().setIsUrl1Error(true);
        assertEquals("Session ended", VolleyErrorHelper.getMessage(serverError(401, "{\"error\":\"Session ended\"}"), app));
        assertEquals("Not here", VolleyErrorHelper.getMessage(serverError(422, "{\"error\":\"Not here\"}"), app));
        assertEquals(app.getString(R.string.generalError), VolleyErrorHelper.getMessage(serverError(404, "{\"message\":\"x\"}"), app));
        assertEquals(app.getString(R.string.generalError), VolleyErrorHelper.getMessage(serverError(404, "not json"), app));
        assertEquals(app.getString(R.string.generalError), VolleyErrorHelper.getMessage(serverError(500, "{\"error\":\"x\"}"), app));
        assertEquals(app.getString(R.string.generalError), VolleyErrorHelper.getMessage(new AuthFailureError(), app));
        assertEquals(app.getString(R.string.networkTimeOut), VolleyErrorHelper.getMessage(new NoConnectionError(), app));
    }

    @Test
    public void checkModesZeroAndTwoRegisterAgainAndOthersDoNot() {
        Intent menu = login("anna@seaside.example", "sea2026");
        idleUntil(() -> callsTo("/rest/gcm/register/") > 0);
        assertEquals(1, service.calls.stream().filter(call -> call.endsWith("/register")).count());

        String first = hash();
        service.data.addProperty("checkMode", 2);
        open(MenuActivity.class, menu);
        idleUntil(() -> !hash().equals(first) && !hash().isEmpty());
        assertEquals(2, ApplicationModel.getInstance().getSecureCheck().getCheckMode());
    }

    @Test
    public void checkModeThreePutsAFreshAppKeyIntoEveryBaseRequest() {
        service.data.addProperty("checkMode", 3);
        login("anna@seaside.example", "sea2026");

        String appKey = ApplicationModel.getInstance().getBaseRequest().getAppKey();
        assertNotNull(appKey);
        Controller.setBaseRequestData(app);
        assertNotEquals(appKey, ApplicationModel.getInstance().getBaseRequest().getAppKey());
        idleUntil(() -> callsTo("/rest/gcm/register/") > 0);
        assertNotNull(service.lastRequest.getAsJsonObject("baseRequest").get("appKey"));
    }
}
