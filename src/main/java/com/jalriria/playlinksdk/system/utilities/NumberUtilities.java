package com.jalriria.playlinksdk.system.utilities;

public class NumberUtilities {
    /**
     * The number in the text, or null when it is not a whole number.
     */
    public static Long parseNullableLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
