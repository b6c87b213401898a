package com.jalriria.playlinksdk.system.utilities;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the links the app is opened with. A PlayLink link carries a coupon: a couponId (or couponid)
 * query parameter, or a _p parameter holding a JSON object with one; the coupon domain
 * handles those, every other link is the game's.
 */
public class NotificationsUtilities {

    public static boolean isNotPlaylinkProvider(Uri uri) {
        for (Map.Entry<String, String> entry : parseQueryItems(uri).entrySet()) {
            if (entry.getKey().equals("couponId") || entry.getKey().equals("couponid")) {
                return false;
            }
            if (entry.getKey().equals("_p")) {
                HashMap<String, String> passthrough = extractSingularPayload(entry.getValue());
                if (passthrough != null && (passthrough.containsKey("couponId") || passthrough.containsKey("couponid"))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String decodeUri(Uri uri) {
        return decodeString(uri.toString());
    }

    public static boolean isSingularLink(Uri uri) {
        if (uri.getHost() != null && uri.getHost().endsWith("sng.link")) {
            return true;
        }
        for (String key : parseQueryItems(uri).keySet()) {
            if (key.equalsIgnoreCase("_dl") || key.equalsIgnoreCase("_android_dl")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The decoded query parameters in their order; none for a link that has no hierarchy (e.g.
     * mailto:).
     */
    public static Map<String, String> parseQueryItems(Uri uri) {
        LinkedHashMap<String, String> items = new LinkedHashMap<>();
        if (uri == null || !uri.isHierarchical()) {
            return items;
        }
        for (String key : uri.getQueryParameterNames()) {
            items.put(key, uri.getQueryParameter(key));
        }
        return items;
    }

    public static String decodeString(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * The string values of a Singular passthrough JSON object, or null when it is not one.
     */
    public static HashMap<String, String> extractSingularPayload(String passthrough) {
        if (passthrough == null || passthrough.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(passthrough);
            HashMap<String, String> payload = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                payload.put(key, json.optString(key));
            }
            return payload;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The decoded link under URL, with its query parameters (a parameter named URL is left out).
     */
    public static HashMap<String, String> extractAdjustPayload(Uri uri) {
        HashMap<String, String> payload = new HashMap<>();
        payload.put("URL", decodeUri(uri));
        for (Map.Entry<String, String> entry : parseQueryItems(uri).entrySet()) {
            if (!entry.getKey().equalsIgnoreCase("URL")) {
                payload.put(entry.getKey(), entry.getValue());
            }
        }
        return payload;
    }
}
