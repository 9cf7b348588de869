/*
 * Carries login credentials, an email and a password, together with the shared base request, as a
 * Serializable value.
 */
package com.welvatec.hwebcommunicator.service.models.authenticate;

import com.welvatec.hwebcommunicator.service.models.general.BaseRequestModel;

import java.io.Serializable;

public class AuthenticationRequestModel implements Serializable
{
    /**
     * A fixed serial version keeps earlier serialized instances readable; changing it makes Java
     * deserialization reject them.
     */
    public static final long serialVersionUID = -4139590332902174535L;

    public String email;

    public String password;

    /**
     * The base request object is only referenced, not copied.
     */
    public BaseRequestModel baseRequest;


    public BaseRequestModel getBaseRequest ()
    {
        return baseRequest;
    }

    public String getEmail ()
    {
        return email;
    }

    public String getPassword ()
    {
        return password;
    }

    public void setBaseRequest (BaseRequestModel baseRequest)
    {
        this.baseRequest = baseRequest;
    }

    public void setEmail (String email)
    {
        this.email = email;
    }

    public void setPassword (String password)
    {
        this.password = password;
    }
}
