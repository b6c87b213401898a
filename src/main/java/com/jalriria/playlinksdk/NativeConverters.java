/*
 * Turns the JSON text that the Unity bridge passes into SDK options and credentials, and turns SDK
 * results and errors back into JSON or plain text. Decoders go through parse(), which gives null
 * for text that is not a JSON object, and each decoder then falls back to defaults, throws or
 * returns null. Encoders give the literal "null" for a null input and ignore a JSONException,
 * leaving a partial object or "{}". Dates on both sides are whole seconds since the epoch.
 */
package com.jalriria.playlinksdk;

import com.google.gson.Gson;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSAutoLoginOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSFeatureFlags;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.enums.PSOperatingSystem;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSError;
import com.jalriria.playlinksdk.system.enums.PSSupportedServices;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.jalriria.playlinksdk.system.utilities.NumberUtilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Conversions between the SDK's objects and the JSON text the Unity bridge passes.
 */
public class NativeConverters {

    public static class Converters {

        private static JSONObject parse(String json) {
            try {
                // A null text throws NullPointerException here, caught below, so it also gives
                // null.
                return new JSONObject(json);
            } catch (JSONException | NullPointerException e) {
                return null;
            }
        }

        /**
         * An enum constant by name (any case) or by index; the default when absent or unknown.
         */
        private static <E extends Enum<E>> E enumOf(Class<E> type, JSONObject json, String key, E defaultValue) {
            // opt() gives null for an absent key, which fails the number test and falls to the
            // name match.
            Object value = json.opt(key);
            E[] constants = type.getEnumConstants();
            if (value instanceof Number) {
                int index = ((Number) value).intValue();
                // Numbers pick by ordinal after intValue, so 1.7 picks index 1; an index outside
                // the constants gives the default.
                return index >= 0 && index < constants.length ? constants[index] : defaultValue;
            }
            for (E constant : constants) {
                // Names match ignoring case, so "debug" and "DEBUG" pick the same constant.
                if (constant.name().equalsIgnoreCase(String.valueOf(value))) {
                    return constant;
                }
            }
            return defaultValue;
        }

        private static String optString(JSONObject json, String key) {
            // isNull() is true for an absent key and for JSON null, both giving null instead of
            // optString's empty text; other values come back as text, e.g. 5 as "5".
            return json.isNull(key) ? null : json.optString(key);
        }

        /**
         * Reads {"appKey", "appSecret", "environment", "logLevel", "autoLoginType",
         * "operatingSystem", "activeFeatures": {"Marketing": true, ...}}. The key and secret are
         * handed to the CDP as given, so a missing one and an empty one stay apart.
         */
        public static PSActivationOptions decodePSActivationOptions(String optionsJson) {
            JSONObject json = parse(optionsJson);
            // Bad text is read as an empty object, so every option takes its default and key and
            // secret are null.
            if (json == null) {
                json = new JSONObject();
            }
            // Key and secret stay null here; they go in below as the CDP service's credentials.
            // Each enum falls back to its class default when absent or unknown.
            PSActivationOptions options = PSActivationOptions.optionsWithAppKeyAndSecretAndAllOtherOptions(null, null,
                    enumOf(PSEnvironment.class, json, "environment", PSActivationOptions.DEFAULT_ENVIRONMENT),
                    enumOf(PSLogLevel.class, json, "logLevel", PSActivationOptions.DEFAULT_LOG_LEVEL),
                    enumOf(PSAutoLoginOptions.class, json, "autoLoginType", PSActivationOptions.DEFAULT_AUTO_LOGIN_OPTIONS));
            options.setOperatingSystem(enumOf(PSOperatingSystem.class, json, "operatingSystem", PSActivationOptions.DEFAULT_OPERATING_SYSTEM));

            HashMap<String, String> credentials = new HashMap<>();
            credentials.put("APP_KEY", optString(json, "appKey"));
            credentials.put("APP_SECRET", optString(json, "appSecret"));
            options.addRequestedService(PSSupportedServices.CDP, credentials);

            // Only flags named in the object, matched with exact case unlike the enums, are set;
            // optBoolean gives false for a value it cannot read as a boolean.
            JSONObject features = json.optJSONObject("activeFeatures");
            if (features != null) {
                for (PSFeatureFlags flag : PSFeatureFlags.values()) {
                    if (features.has(flag.name())) {
                        options.addFeatureFlag(flag, features.optBoolean(flag.name()));
                    }
                }
            }
            return options;
        }

        /**
         * Reads identities keyed by PSUserIdentityType name (any case) and an optional
         * "userCreationDate" in seconds; text that is not a JSON object is refused at the call.
         */
        public static PSUserIdentityCredentials decodePSUserIdentityCredentials(String credentialsJson) {
            JSONObject json = parse(credentialsJson);
            if (json == null) {
                throw new IllegalArgumentException("not a JSON object: " + credentialsJson);
            }
            // Seconds become milliseconds, e.g. 90 becomes a Date of 90000 ms.
            PSUserIdentityCredentials credentials = json.has("userCreationDate")
                    ? PSUserIdentityCredentials.newIdentity(new Date(json.optLong("userCreationDate") * 1000L))
                    : PSUserIdentityCredentials.newIdentity();
            // Every type is compared with every key ignoring case, so two keys that differ only in
            // case both reach addUserIdentityOfType; a JSON null value passes null.
            for (PSUserIdentityType type : PSUserIdentityType.values()) {
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (key.equalsIgnoreCase(type.name())) {
                        credentials.addUserIdentityOfType(type, optString(json, key));
                    }
                }
            }
            return credentials;
        }

        public static String encodeUserIdentityCredentials(PSUserIdentityCredentials credentials) {
            if (credentials == null) {
                return "null";
            }
            JSONObject json = new JSONObject();
            try {
                for (PSUserIdentityType type : PSUserIdentityType.values()) {
                    // putOpt skips null values, so identities without a value are left out.
                    json.putOpt(type.name(), credentials.getUserIdentities().get(type));
                }
                if (credentials.getUserCreationDate() != null) {
                    // Integer division drops the milliseconds, e.g. 1999 ms gives 1.
                    json.put("userCreationDate", credentials.getUserCreationDate().getTime() / 1000L);
                }
            } catch (JSONException ignored) {
            }
            return json.toString();
        }

        /**
         * The message and code shared by all error encoders.
         */
        private static JSONObject errorJson(PSError error) {
            JSONObject json = new JSONObject();
            try {
                json.put("message", error.getMessage());
                json.put("code", error.getCode());
            } catch (JSONException ignored) {
            }
            return json;
        }

        /**
         * {"message", "code"} and, when a third party failed, "thirdPartyError": {"httpCode",
         * "errors": [{"code", "message"}]}.
         */
        public static String encodeAuthenticationError(PSAuthenticationError error) {
            if (error == null) {
                return "null";
            }
            JSONObject json = errorJson(error);
            PSError.ThirdPartyError thirdPartyError = error.getThirdPartyError();
            // Without a third-party error only message and code are written.
            if (thirdPartyError != null) {
                try {
                    JSONArray errors = new JSONArray();
                    for (PSError.ThirdPartyError.ErrorInfo info : thirdPartyError.getErrors()) {
                        errors.put(new JSONObject().put("code", info.getCode()).put("message", info.getMessage()));
                    }
                    json.put("thirdPartyError", new JSONObject().put("httpCode", thirdPartyError.getHttpCode()).put("errors", errors));
                } catch (JSONException ignored) {
                }
            }
            return json.toString();
        }

        public static String encodeAttributionError(PSAttributionError error) {
            if (error == null) {
                return "null";
            }
            try {
                return new JSONObject().put("serviceProviderId", error.getServiceProviderId()).put("message", error.getMessage()).toString();
            } catch (JSONException e) {
                return "{}";
            }
        }

        public static String encodeAttributionResult(PSAttributionResult result) {
            if (result == null) {
                return "null";
            }
            try {
                return new JSONObject().put("key", result.getKey()).put("link", result.getLink()).put("parameters", result.getParameters()).toString();
            } catch (JSONException e) {
                return "{}";
            }
        }

        /**
         * Coupon errors below use this same shape.
         */
        public static String encodeIdentityError(PSError error) {
            return error == null ? "null" : errorJson(error).toString();
        }

        public static String encodeCouponError(PSError error) {
            return encodeIdentityError(error);
        }

        public static String encodeCouponBridgeModelToString(PSCouponDataModel coupon) {
            // Gson writes a null coupon as "null", like the other encoders.
            return new Gson().toJson(coupon);
        }

        /**
         * Seconds since the epoch.
         */
        public static String encodeDate(Date date) {
            return date == null ? "null" : String.valueOf(date.getTime() / 1000L);
        }

        public static String encodeDouble(Double value) {
            // String.valueOf gives "null" for a null box, matching the other encoders.
            return String.valueOf(value);
        }

        public static String encodeLong(Long value) {
            return String.valueOf(value);
        }

        public static String encodeInteger(Integer value) {
            return String.valueOf(value);
        }

        /**
         * The number in the text, or null for "null" or text that is not a number.
         */
        public static Double decodeDouble(String value) {
            try {
                // Trims first, so " 2.5 " gives 2.5; "null", empty or null text gives null.
                return Double.valueOf(value.trim());
            } catch (NumberFormatException | NullPointerException e) {
                return null;
            }
        }

        public static Long decodeLong(String value) {
            return NumberUtilities.parseNullableLong(value);
        }

        /**
         * A JSON object's values as text, or null when the text is not a JSON object.
         */
        public static HashMap<String, String> decodeHashMapStrStr(String json) {
            JSONObject object = parse(json);
            if (object == null) {
                return null;
            }
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Keys with JSON null map to null; other values map to their text.
                map.put(key, optString(object, key));
            }
            return map;
        }
    }
}
