/*
 * Carries a set of account identifiers, one String per login or identity source, in the JSON shape
 * set by each @SerializedName; all nine fields are public and also have getters. Values are stored
 * exactly as passed or as Gson reads them. Nothing checks whether any, all or only one of them are
 * set, so a consumer must handle null in each.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PSAuthDataModel {
    @Expose
    @SerializedName("appleId")
    public String appleId;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("facebookId")
    public String facebookId;
    @Expose
    @SerializedName("googleId")
    public String googleId;
    @Expose
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @Expose
    @SerializedName("jalriRiaGuestId")
    public String jalriRiaGuestId;
    @Expose
    @SerializedName("playerId")
    public String playerId;
    /**
     * The JSON key is used verbatim, so the payload key must match this string exactly, including
     * case.
     */
    @Expose
    @SerializedName("psUserIdentityTypeIOSAdvertiserId")
    public String psUserIdentityTypeIOSAdvertiserId;
    @Expose
    @SerializedName("psUserIdentityTypeJalriria")
    public String psUserIdentityTypeJalriria;

    /**
     * Nine String parameters of one type in a fixed order (facebookId, appleId, googleId,
     * jalriRiaGuestId, email, phoneNumber, playerId, then the two identity-type values) let
     * swapped arguments compile without error; follow this order rather than the field order.
     */
    public PSAuthDataModel(String facebookId, String appleId, String googleId, String jalriRiaGuestId, String email, String phoneNumber, String playerId, String psUserIdentityTypeIOSAdvertiserId, String psUserIdentityTypeJalriria) {
        this.facebookId = facebookId;
        this.appleId = appleId;
        this.googleId = googleId;
        this.jalriRiaGuestId = jalriRiaGuestId;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.playerId = playerId;
        this.psUserIdentityTypeIOSAdvertiserId = psUserIdentityTypeIOSAdvertiserId;
        this.psUserIdentityTypeJalriria = psUserIdentityTypeJalriria;
    }

    public String getAppleId() {
        return this.appleId;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFacebookId() {
        return this.facebookId;
    }

    public String getGoogleId() {
        return this.googleId;
    }

    public String getJalriRiaGuestId() {
        return this.jalriRiaGuestId;
    }

    public String getPlayerId() {
        return this.playerId;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getPsUserIdentityTypeIOSAdvertiserId() {
        return this.psUserIdentityTypeIOSAdvertiserId;
    }

    public String getPsUserIdentityTypeJalriria() {
        return this.psUserIdentityTypeJalriria;
    }
}
