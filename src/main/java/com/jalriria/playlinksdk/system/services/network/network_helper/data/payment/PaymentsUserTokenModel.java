package com.jalriria.playlinksdk.system.services.network.network_helper.data.payment;

import com.google.gson.v.a;
import com.google.gson.v.c;

/**
 * Wraps a single token String, which may be null.
 */
public class PaymentsUserTokenModel {
    @a
    @c("token")
    public String token;

    public PaymentsUserTokenModel(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }
}
