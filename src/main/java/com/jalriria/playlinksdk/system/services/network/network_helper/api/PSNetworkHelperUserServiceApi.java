/*
 * Retrofit endpoints for user events: six POSTs that each take a raw JSON RequestBody and expect
 * no response body. PSNetworkHelperUserServiceImpl maps its type strings onto them; for example
 * "spend" goes to user/spend through sendDailySpendEvent.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

public interface PSNetworkHelperUserServiceApi {
    @POST("user/campaign")
    Call<Void> sendCampaignEvent(@Body RequestBody body);

    @POST("user/custom")
    Call<Void> sendCustomEvent(@Body RequestBody body);

    @POST("user/spend")
    Call<Void> sendDailySpendEvent(@Body RequestBody body);

    @POST("user/level")
    Call<Void> sendGameLevelEvent(@Body RequestBody body);

    @POST("user/login")
    Call<Void> sendLoginEvent(@Body RequestBody body);

    @POST("user/purchase")
    Call<Void> sendPurchaseEvent(@Body RequestBody body);
}
