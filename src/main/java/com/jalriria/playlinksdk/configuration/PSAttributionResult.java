package com.jalriria.playlinksdk.configuration;

import org.json.JSONObject;

/**
 * Attribution reported by the CDP: the provider id as text, the attributed link and its parameters.
 */
public class PSAttributionResult {
    public final String mKey;
    public final String mLink;
    public final JSONObject mParameters;

    public PSAttributionResult(String key, String link, JSONObject parameters) {
        mKey = key;
        mLink = link;
        mParameters = parameters;
    }

    public String getKey() {
        return mKey;
    }

    public String getLink() {
        return mLink;
    }

    public JSONObject getParameters() {
        return mParameters;
    }
}
