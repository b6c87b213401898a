/*
 * Gson-mapped result of redeeming a rewarded ad: the JSON key "serverPayload" fills payload and
 * "success" fills success, and the getters return those public fields unchanged.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PSAdRewardRedeemResultModel {

    @SerializedName("serverPayload")
    @Expose
    public String payload;

    @SerializedName("success")
    @Expose
    public boolean success;

    public PSAdRewardRedeemResultModel(String payload, boolean success) {
        this.payload = payload;
        this.success=success;
    }


    public String getPayload() {
        return payload;
    }


    public boolean isSuccess() {
        return success;
    }
}
