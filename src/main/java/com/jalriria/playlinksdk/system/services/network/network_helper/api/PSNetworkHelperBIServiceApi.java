/*
 * Retrofit endpoint that POSTs a caller-built RequestBody to the client BI path and expects no
 * response body.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

public interface PSNetworkHelperBIServiceApi {
    @POST("bi/api/PlaylinkClientBI/Client")
    Call<Void> sendDataToBi(@Body RequestBody body);
}
