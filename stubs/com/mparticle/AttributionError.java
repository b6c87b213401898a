// Stand-in for the mParticle SDK's AttributionError, not the real library.
package com.mparticle;

public class AttributionError {
    private int serviceProviderId;
    private String message;

    public int getServiceProviderId() { return serviceProviderId; }
    public String getMessage() { return message; }
}
