/*
 * Holds the authentication result: an auth code, the list of chain hotels and a user model. The
 * nested Response class extends the shared result type and carries this payload in its result
 * field. Fields are public, so they can be read directly or through the getters.
 */
package com.welvatec.hwebcommunicator.service.models.authenticate;

import com.welvatec.hwebcommunicator.service.models.general.ResultExtendsModel;

import java.util.List;

public class AuthenticationResponseModel
{
    public String authCode;

    /**
     * The list reads null when never set, so callers iterating it need to check first.
     */
    public List<ChainHotelModel> chainHotels;

    /**
     * UserModel has its own authCode field, and the two are set independently here.
     */
    public UserModel user;


    public String getAuthCode ()
    {
        return authCode;
    }

    public List<ChainHotelModel> getChainHotels ()
    {
        return chainHotels;
    }

    public UserModel getUser ()
    {
        return user;
    }

    public void setAuthCode (String authCode)
    {
        this.authCode = authCode;
    }

    public void setChainHotels (List<ChainHotelModel> chainHotels)
    {
        this.chainHotels = chainHotels;
    }

    public void setUser (UserModel user)
    {
        this.user = user;
    }

    public static class Response extends ResultExtendsModel {

        public AuthenticationResponseModel result;

        public AuthenticationResponseModel getResult() {
            return result;
        }

        public void setResult(AuthenticationResponseModel result) {
            this.result = result;
        }
    }
}
