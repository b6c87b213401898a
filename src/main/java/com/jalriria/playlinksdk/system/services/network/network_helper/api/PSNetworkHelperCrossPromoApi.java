/*
 * Retrofit endpoints for cross-promotion. They fetch placement links for a platform, optionally
 * segmented by install date, last purchase date and lifetime purchase, and they save, list and
 * delete rewards. Save takes a caller-built RequestBody, while list parses into
 * PSCrossPromoRewardModel.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoLinkResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoRewardModel;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.Call;

public interface PSNetworkHelperCrossPromoApi {
    @GET("xpromo/placements")
    Call<PSCrossPromoLinkResultModel> getCrossPromoLink(@Query("platform") String platform);

    @GET("xpromo/placements")
    Call<PSCrossPromoLinkResultModel> getCrossPromoLinkWithParams(@Query("platform") String platform, @Query("installDate") String installDate, @Query("lastPurchaseDate") String lastPurchaseDate, @Query("lifetimePurchase") String lifetimePurchase);

    @POST("xpromo/rewards")
    Call<Void> saveCrossPromoReward(@Body RequestBody body);

    @GET("xpromo/rewards")
    Call<PSCrossPromoRewardModel> getCrossPromoRewards();

    /**
     * The reward id is URL-encoded into the path, so an id containing "/" becomes "%2F" and stays
     * a single segment.
     */
    @DELETE("xpromo/rewards/{id}")
    Call<Void> deleteCrossPromoReward(@Path("id") String rewardId);
}
