// Stand-in for the mParticle SDK's AttributionResult, not the real library.
package com.mparticle;

import org.json.JSONObject;

public class AttributionResult {
    private int serviceProviderId;
    private String link;
    private JSONObject parameters;

    public int getServiceProviderId() { return serviceProviderId; }
    public String getLink() { return link; }
    public JSONObject getParameters() { return parameters; }
    public AttributionResult setServiceProviderId(int id) { serviceProviderId = id; return this; }
    public AttributionResult setLink(String link) { this.link = link; return this; }
    public AttributionResult setParameters(JSONObject parameters) { this.parameters = parameters; return this; }

    @Override
    public String toString() {
        return "AttributionResult{" + serviceProviderId + ", " + link + ", " + parameters + "}";
    }
}
