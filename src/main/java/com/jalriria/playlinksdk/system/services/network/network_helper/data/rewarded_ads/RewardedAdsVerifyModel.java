/*
 * Gson-mapped record of a rewarded-ad verification, binding the JSON keys "adWatch", "eventId" and
 * "valid" to same-named fields. The fields are public, so the getters return whatever was last
 * set, either directly or by the constructor.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardedAdsVerifyModel {


    @SerializedName("adWatch")
    @Expose
    public String adWatch;
    @SerializedName("eventId")
    @Expose
    public String eventId;

    @SerializedName("valid")
    @Expose
    public boolean valid;

    public RewardedAdsVerifyModel(String adWatch, String eventId, boolean valid) {
        this.adWatch = adWatch;
        this.eventId = eventId;
        this.valid = valid;
    }

    public String getAdWatch() {
        return adWatch;
    }


    public String getEventId() {
        return eventId;
    }

    public boolean isValid() {
        return valid;
    }

}
