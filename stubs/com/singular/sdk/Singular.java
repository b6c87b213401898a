// Stand-in for the Singular SDK, not the real library: keeps the custom user id.
package com.singular.sdk;

public class Singular {
    private static String customUserId;

    public static void setCustomUserId(String id) {
        customUserId = id;
    }

    public static void unsetCustomUserId() {
        customUserId = null;
    }
}
