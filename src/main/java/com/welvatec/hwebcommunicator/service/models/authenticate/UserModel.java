/*
 * Flat holder of user profile and hotel contact data: name and surname, emails, phone numbers, a
 * country code, an account manager with a mobile number, support and call-centre contacts, and a
 * live chat id. Every field is public and has a getter and setter that only reads or assigns it,
 * with no validation or copying. userId is the only non-String field. As an int, it reads 0 when
 * never set, while every String field reads null.
 */
package com.welvatec.hwebcommunicator.service.models.authenticate;

public class UserModel
{
    public String surname;

    public String supportEmail;

    /**
     * The country code is a free string, and nothing here checks its format or length.
     */
    public String countryCode;

    public String hotelEmail;

    public String email;

    /**
     * Held apart from accountManager, so either one may be set without the other.
     */
    public String accountManagerGsm;

    public String hotelPhone;

    /**
     * The user id is a primitive int with no null state, so 0 is its value when unset.
     */
    public int userId;

    public String hotelName;

    public String name;

    /**
     * The call-centre and support numbers are separate fields with no link between them.
     */
    public String callcenterPhoneNumber;

    public String supportPhoneNumber;

    /**
     * A separate copy of an auth code, independent of AuthenticationResponseModel.authCode;
     * setting one does not update the other.
     */
    public String authCode;

    public String phone;

    public String accountManager;

    /**
     * The live chat id is kept as an opaque string.
     */
    public String liveChatId;


    public String getAccountManager ()
    {
        return accountManager;
    }

    public String getAccountManagerGsm ()
    {
        return accountManagerGsm;
    }

    public String getAuthCode ()
    {
        return authCode;
    }

    public String getCallcenterPhoneNumber ()
    {
        return callcenterPhoneNumber;
    }

    public String getCountryCode ()
    {
        return countryCode;
    }

    public String getEmail ()
    {
        return email;
    }

    public String getHotelEmail ()
    {
        return hotelEmail;
    }

    public String getHotelName ()
    {
        return hotelName;
    }

    public String getHotelPhone ()
    {
        return hotelPhone;
    }

    public String getLiveChatId ()
    {
        return liveChatId;
    }

    public String getName ()
    {
        return name;
    }

    public String getPhone ()
    {
        return phone;
    }

    public String getSupportEmail ()
    {
        return supportEmail;
    }

    public String getSupportPhoneNumber ()
    {
        return supportPhoneNumber;
    }

    public String getSurname ()
    {
        return surname;
    }

    /**
     * The getter returns a primitive, so it cannot signal that no id was received.
     */
    public int getUserId ()
    {
        return userId;
    }

    public void setAccountManager (String accountManager)
    {
        this.accountManager = accountManager;
    }

    public void setAccountManagerGsm (String accountManagerGsm)
    {
        this.accountManagerGsm = accountManagerGsm;
    }

    public void setAuthCode (String authCode)
    {
        this.authCode = authCode;
    }

    public void setCallcenterPhoneNumber (String callcenterPhoneNumber)
    {
        this.callcenterPhoneNumber = callcenterPhoneNumber;
    }

    public void setCountryCode (String countryCode)
    {
        this.countryCode = countryCode;
    }

    public void setEmail (String email)
    {
        this.email = email;
    }

    public void setHotelEmail (String hotelEmail)
    {
        this.hotelEmail = hotelEmail;
    }

    public void setHotelName (String hotelName)
    {
        this.hotelName = hotelName;
    }

    public void setHotelPhone (String hotelPhone)
    {
        this.hotelPhone = hotelPhone;
    }

    public void setLiveChatId (String liveChatId)
    {
        this.liveChatId = liveChatId;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public void setPhone (String phone)
    {
        this.phone = phone;
    }

    public void setSupportEmail (String supportEmail)
    {
        this.supportEmail = supportEmail;
    }

    public void setSupportPhoneNumber (String supportPhoneNumber)
    {
        this.supportPhoneNumber = supportPhoneNumber;
    }

    public void setSurname (String surname)
    {
        this.surname = surname;
    }

    /**
     * Any int is accepted, including zero or negative values.
     */
    public void setUserId (int userId)
    {
        this.userId = userId;
    }
}
