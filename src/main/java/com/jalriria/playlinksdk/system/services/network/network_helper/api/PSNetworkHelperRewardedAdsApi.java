/*
 * Retrofit endpoints for rewarded ads. Both are POSTs without a body, carrying their arguments in
 * the query string; redeem needs a placement name and event id, verify only the placement name.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.PSAdRewardRedeemResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.RewardedAdsVerifyModel;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Call;

public interface PSNetworkHelperRewardedAdsApi {
    @POST("admon/redeem")
    Call<PSAdRewardRedeemResultModel> redeemAd(@Query("placementName") String placementName,
                                            @Query("eventId") String eventId);

    @POST("admon/verify")
    Call<RewardedAdsVerifyModel> verifyAd(@Query("placementName") String placementName);
}
