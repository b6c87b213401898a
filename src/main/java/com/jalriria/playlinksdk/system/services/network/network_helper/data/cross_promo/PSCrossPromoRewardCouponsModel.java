/*
 * Pairs two string identifiers for one reward coupon, read from the JSON keys "id" and
 * "coupon_id"; both are stored as given without checks.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PSCrossPromoRewardCouponsModel {
    @Expose
    @SerializedName("coupon_id")
    public String coupon_id;
    @Expose
    @SerializedName("id")
    public String id;

    /**
     * id comes before coupon_id here; both are Strings, so a swap compiles.
     */
    public PSCrossPromoRewardCouponsModel(String id, String coupon_id) {
        this.id = id;
        this.coupon_id = coupon_id;
    }

    public String getCoupon_id() {
        return this.coupon_id;
    }

    public String getId() {
        return this.id;
    }
}
