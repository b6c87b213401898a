/*
 * Models the outcome of a coupon redemption as read from JSON: a success flag, an error string,
 * coupon and app identifiers, a server payload string and a list of reward objects. Rewards stay
 * as raw Gson JsonObject entries, so callers pick values out of each object themselves.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PSCouponDataModel {
    @Expose
    @SerializedName("appId")
    public String appId;
    @Expose
    @SerializedName("couponId")
    public String couponId;
    @Expose
    @SerializedName("couponName")
    public String couponName;
    @Expose
    @SerializedName("error")
    public String error;
    /**
     * As a primitive boolean, a response with no redemptionSuccessful key reads as false, the same
     * as an explicit failure.
     */
    @Expose
    @SerializedName("redemptionSuccessful")
    public boolean redemptionSuccessful;
    /**
     * Null when the key is absent and possibly empty; each element stays as untyped JSON and is
     * not mapped to a class.
     */
    @Expose
    @SerializedName("rewardsInfo")
    public List<JsonObject> rewardsInfo;
    @Expose
    @SerializedName("serverPayload")
    public String serverPayload;

    public PSCouponDataModel(String error, String couponName, String couponId, List<JsonObject> rewardsInfo, boolean redemptionSuccessful, String appId, String serverPayload) {
        this.error = error;
        this.couponName = couponName;
        this.couponId = couponId;
        this.rewardsInfo = rewardsInfo;
        this.redemptionSuccessful = redemptionSuccessful;
        this.appId = appId;
        this.serverPayload = serverPayload;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getCouponId() {
        return this.couponId;
    }

    public String getCouponName() {
        return this.couponName;
    }

    public String getError() {
        return this.error;
    }

    public boolean getRedemptionSuccessful() {
        return this.redemptionSuccessful;
    }

    public List<JsonObject> getRewardsInfo() {
        return this.rewardsInfo;
    }

    public String getServerPayload() {
        return this.serverPayload;
    }
}
