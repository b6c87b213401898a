/*
 * Retrofit endpoints for email identity. POST registers an email, then PUT with the emailed OTP
 * and an application id returns an IdentityTokenModel. A HEAD request checks a token sent in the
 * Authorization header.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.identity.IdentityTokenModel;

import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.Call;

public interface PSNetworkHelperIdentityDomainApi {
    @POST("identity/user/{email}")
    Call<Void> setIdentityEmail(@Path("email") String emailAddress);

    @PUT("identity/user/{email}")
    Call<IdentityTokenModel> setValidateEmail(@Path("email") String emailAddress, @Query("otp_code") String otpCode, @Query("application_id") String appId);

    /**
     * Retrofit requires HEAD methods to return Call<Void>, so the result is carried only by the
     * status code and headers.
     */
    @HEAD("identity/user/checkToken")
    Call<Void> validateIdentityJwt(@Header("Authorization") String jwt);
}
