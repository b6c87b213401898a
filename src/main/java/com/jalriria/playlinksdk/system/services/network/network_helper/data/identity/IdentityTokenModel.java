/*
 * Holds a single token string read from the JSON key "token"; null if the key is absent.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.identity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdentityTokenModel {
    @Expose
    @SerializedName("token")
    public String token;
}
