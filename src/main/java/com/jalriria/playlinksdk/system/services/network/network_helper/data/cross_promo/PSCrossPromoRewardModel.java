/*
 * Holds the list of reward coupon entries found under the JSON key "coupons"; getCouponsValue
 * returns that list itself, which is null when the key was absent.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PSCrossPromoRewardModel {
    @Expose
    @SerializedName("coupons")
    public ArrayList<PSCrossPromoRewardCouponsModel> coupons;

    public PSCrossPromoRewardModel(ArrayList<PSCrossPromoRewardCouponsModel> coupons) {
        this.coupons = coupons;
    }

    public ArrayList<PSCrossPromoRewardCouponsModel> getCouponsValue() {
        return this.coupons;
    }
}
