package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoLinkResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoRewardModel;

import j.h0;

import m.a0.a;
import m.a0.b;
import m.a0.f_2;
import m.a0.o;
import m.a0.s;
import m.a0.t;
import m.d;

public interface PSNetworkHelperCrossPromoApi {
    /**
     * Both placement calls share one path. The segmented variant adds installDate,
     * lastPurchaseDate and lifetimePurchase as strings.
     */
    @f_2("xpromo/placements")
    d<PSCrossPromoLinkResultModel> getCrossPromoLink(@t("platform") String platform);

    @f_2("xpromo/placements")
    d<PSCrossPromoLinkResultModel> getCrossPromoLinkWithParams(@t("platform") String platform, @t("installDate") String installDate, @t("lastPurchaseDate") String lastPurchaseDate, @t("lifetimePurchase") String lifetimePurchase);

    /**
     * Save, list and delete-by-id all use the rewards path, told apart only by their annotations.
     */
    @o("xpromo/rewards")
    d<Void> saveCrossPromoReward(@a h0 body);

    @f_2("xpromo/rewards")
    d<PSCrossPromoRewardModel> getCrossPromoRewards();

    @b("xpromo/rewards/{id}")
    d<Void> deleteCrossPromoReward(@s("id") String rewardId);
}
