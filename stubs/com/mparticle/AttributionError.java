// Stand-in for the mParticle SDK's AttributionError, not the real library.
package com.mparticle;

public class AttributionError {
    private int serviceProviderId;
    private String message;

    public int getServiceProviderId() { return serviceProviderId; }
    public String getMessage() { return message; }
    public AttributionError setServiceProviderId(int id) { serviceProviderId = id; return this; }
    public AttributionError setMessage(String message) { this.message = message; return this; }
}
