/*
 * Checks e-mail addresses and turns string maps into JSON request bodies.
 */
package com.jalriria.playlinksdk.system.utilities;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.regex.Pattern;

public class StringUtilities {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * The map as a JSON object text.
     */
    public static String createApiPayload(HashMap<String, String> payload) {
        // A null map gives the text null.
        return new Gson().toJson(payload);
    }
}
