/*
 * Retrofit endpoints for client-JWT authentication: a GET that validates the token into
 * PSAuthDataModel, and a POST that logs it out. Both send the token unchanged in the Authorization
 * header, with no prefix added.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.Call;

public interface PSNetworkHelperAuthDomainApi {
    @GET("api/authentication/v2")
    Call<PSAuthDataModel> validateClientJwt(@Header("Authorization") String token);

    @POST("api/authentication/logout")
    Call<Void> logoutClientJwt(@Header("Authorization") String token);
}
