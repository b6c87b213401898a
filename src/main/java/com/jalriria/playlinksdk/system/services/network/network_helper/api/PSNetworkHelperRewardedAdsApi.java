package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.PSAdRewardRedeemResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.RewardedAdsVerifyModel;

import m.a0.o;
import m.a0.t;
import m.d;

public interface PSNetworkHelperRewardedAdsApi {
    /**
     * Redeem needs both placementName and eventId. Verify takes only placementName.
     */
    @o("admon/redeem")
    d<PSAdRewardRedeemResultModel> redeemAd(@t("placementName") String placementName,
                                            @t("eventId") String eventId);

    @o("admon/verify")
    d<RewardedAdsVerifyModel> verifyAd(@t("placementName") String placementName);
}
