/*
 * Key-value store over a separate private SharedPreferences file whose name, keys and String
 * values are Base64-encoded before storage. Booleans and Dates keep their native types under the
 * encoded key, with Dates stored as millisecond longs. Network cookies are stored as Gson JSON
 * without value encoding. Reads encode the key the same way, then decode a String value only when
 * it matches the Base64 pattern, which lets the unencoded cookie JSON come back as stored.
 */
package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;

import okhttp3.PSNetworkCookie;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

public class PSKeyValueStoreSecure implements PSKeyValueStore {

    public final SharedPreferences mSharedPreferences;

    public static final String FILE_NAME = "PlayLinkSDK.com.jalriria.SecuredPrefs";

    public PSKeyValueStoreSecure(Context context) {
       // Encoding hides the file name on disk, and trim() drops the line break that Base64.DEFAULT
       // appends to its output.
       String encodedFileName = getEncodedString(FILE_NAME).trim();
        mSharedPreferences = context.getSharedPreferences(encodedFileName, Context.MODE_PRIVATE);
    }

    private SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    @SneakyThrows
    @Override
    public void setObjectForKey(String key, Object object) {
        if (object == null) {
            removeObjectForKey(key);
        } else if (object instanceof Boolean) {
            setBoolForKey(key, (Boolean)object);
        } else if (object instanceof String) {
            setStringForKey(key, (String)object);
        } else if (object instanceof Date) {
            setDateForKey(key, (Date)object);
        } else if (object instanceof PSNetworkCookie) {
            setPSNetworkCookieForKey(key, (PSNetworkCookie) object);
        } else {
            throw new UnsupportedObjectException("Currently only Boolean, String and Date objects are supported");
        }
    }

    @Override
    public Object objectForKey(String key) {

        // Keys are never trimmed, so lookups must go through the same getEncodedString call as
        // writes to reach the same stored key.
        String encodedKey = getEncodedString(key);

        if (getSharedPreferences().contains(encodedKey)) {
            Object object = getSharedPreferences().getAll().get(encodedKey);
            if (object instanceof Boolean) {
                return object;
            } else if (object instanceof String) {
                // Encoded strings are decoded back; other strings, such as cookie JSON, are
                // returned as stored.
                return getDecodedString((String) object);
            } else if (object instanceof Long) {
                return new Date((Long)object);
            }
        }
        return null;
    }

    @Override
    public void removeObjectForKey(String key) {
        String encodedKey = getEncodedString(key);
        getSharedPreferences().edit().remove(encodedKey).apply();
    }

    @Override
    public void clearData() {
        // Wipes the whole secured file; no key encoding is needed because no key is named.
        getSharedPreferences().edit().clear().apply();
    }

    @Override
    public boolean containsValueForKey(String key) {
        String encodedKey = getEncodedString(key);
        return getSharedPreferences().contains(encodedKey);
    }

    private void setBoolForKey(String key, Boolean bool) {
        String encodedKey = getEncodedString(key);
        getSharedPreferences().edit().putBoolean(encodedKey, bool).apply();
    }

    private void setStringForKey(String key, String string) {
        String encodedKey = getEncodedString(key);
        String encodedObject = getEncodedString(string);
        getSharedPreferences().edit().putString(encodedKey, encodedObject).apply();
    }

    private void setDateForKey(String key, Date date) {
        String encodedKey = getEncodedString(key);
        getSharedPreferences().edit().putLong(encodedKey, date.getTime()).apply();
    }

    private void setPSNetworkCookieForKey(String key, PSNetworkCookie cookie) {
        String encodedKey = getEncodedString(key);
        String json = new Gson().toJson(cookie);
        getSharedPreferences().edit().putString(encodedKey, json).apply();
    }

    /**
     * Example: "token" becomes "dG9rZW4=" followed by a newline, the line break that
     * Base64.DEFAULT adds.
     */
    public String getEncodedString(String plainString) {
        return encodeBase64(plainString);
    }

    public String getDecodedString(String encodedString) {
        return isBase64Encoded(encodedString) ? decodeBase64(encodedString) : encodedString;
    }

    private String encodeBase64(String plainString) {
        return Base64.encodeToString(plainString.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    private String decodeBase64(String encodedString) {
        byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
        return new String(decodedBytes, StandardCharsets.UTF_8);
    }

    private boolean isBase64Encoded(String value) {
        // Trimming removes that trailing newline so the anchored pattern can match, e.g.
        // "dG9rZW4=\n" trims to "dG9rZW4=" and matches through its three-characters-plus-"="
        // branch.
        var testString = value.trim();
        // Accepts whole groups of four Base64 characters that end in a full group, in three
        // characters plus "=", or in two characters plus "==".
        String base64Pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}={2})$";

        Pattern pattern = Pattern.compile(base64Pattern);
        Matcher matcher = pattern.matcher(testString);

        return matcher.find();
    }
}
