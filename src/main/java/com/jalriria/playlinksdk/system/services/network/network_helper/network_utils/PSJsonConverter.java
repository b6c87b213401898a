package com.jalriria.playlinksdk.system.services.network.network_helper.network_utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

import java.io.IOException;

public class PSJsonConverter {
    /**
     * Reads a coupon model from a server body, with the @Expose fields the network clients use.
     */
    public static PSCouponDataModel convertJsonToCouponModel(String json) throws IOException {
        try {
            return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json, PSCouponDataModel.class);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }
}
