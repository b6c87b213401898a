// Stand-in for the Adjust SDK's entry point, not the real library.
package com.adjust.sdk;

public class Adjust {
    private static final AdjustInstance defaultInstance = new AdjustInstance();

    public static AdjustInstance getDefaultInstance() {
        return defaultInstance;
    }

    /** Tells the attribution the install got (null clears it); none unless told. */
    public static void setAttribution(String network) {
        defaultInstance.attribution = network == null ? null : new AdjustAttribution(network);
    }
}
