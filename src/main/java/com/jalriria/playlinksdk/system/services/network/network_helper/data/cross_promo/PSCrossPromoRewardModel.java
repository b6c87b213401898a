package com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo;

import com.google.gson.v.a;
import com.google.gson.v.c;

import java.util.ArrayList;

public class PSCrossPromoRewardModel {
    @a
    @c("coupons")
    public ArrayList<PSCrossPromoRewardCouponsModel> coupons;

    public PSCrossPromoRewardModel(ArrayList<PSCrossPromoRewardCouponsModel> coupons) {
        this.coupons = coupons;
    }

    /**
     * Returns the stored list itself, not a copy, and may return null.
     */
    public ArrayList<PSCrossPromoRewardCouponsModel> getCouponsValue() {
        return this.coupons;
    }
}
