// Stand-in for the Adjust SDK's attribution, not the real library.
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;

    public AdjustAttribution(String network) {
        this.network = network;
    }

    @Override
    public String toString() {
        return "AdjustAttribution{network=" + network + "}";
    }
}
