/*
 * Wraps the JSON array under the key "value" as a list of cross-promo link entries;
 * getLinkResultValue returns that same list, so edits to it change this object.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PSCrossPromoLinkResultModel {
    @Expose
    @SerializedName("value")
    public ArrayList<PSCrossPromoLinkResultValueModel> value;

    public PSCrossPromoLinkResultModel(ArrayList<PSCrossPromoLinkResultValueModel> value) {
        this.value = value;
    }

    public ArrayList<PSCrossPromoLinkResultValueModel> getLinkResultValue() {
        return this.value;
    }
}
