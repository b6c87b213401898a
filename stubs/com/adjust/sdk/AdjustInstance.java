// Stand-in for the Adjust SDK's instance, not the real library.
package com.adjust.sdk;

import java.util.UUID;

public class AdjustInstance {
    private final String adid = UUID.randomUUID().toString().replace("-", "");
    AdjustAttribution attribution;

    public String getAdid() {
        return adid;
    }

    public AdjustAttribution getAttribution() {
        return attribution;
    }
}
