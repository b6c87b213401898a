/*
 * Wraps one token string under the JSON key "token", set by the constructor and read through
 * getToken; the public field can still be reassigned directly.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentsUserTokenModel {
    @Expose
    @SerializedName("token")
    public String token;

    public PaymentsUserTokenModel(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }
}
