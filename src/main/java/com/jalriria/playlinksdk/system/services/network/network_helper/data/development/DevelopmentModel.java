/*
 * Four public string fields mapped to JSON keys, with no constructor or accessors.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.development;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DevelopmentModel {
    @Expose
    @SerializedName("body")
    public String body;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("title")
    public String title;
    /**
     * The Java field is userID but the JSON key is userId; the annotation alone decides the wire
     * name.
     */
    @Expose
    @SerializedName("userId")
    public String userID;
}
