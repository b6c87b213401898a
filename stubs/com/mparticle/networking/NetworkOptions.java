// Stand-in for the mParticle SDK's NetworkOptions, not the real library.
package com.mparticle.networking;

import java.util.ArrayList;
import java.util.List;

public class NetworkOptions {
    public final List<DomainMapping> domainMappings;

    private NetworkOptions(List<DomainMapping> domainMappings) {
        this.domainMappings = domainMappings;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final List<DomainMapping> domainMappings = new ArrayList<>();

        public Builder addDomainMapping(DomainMapping mapping) {
            domainMappings.add(mapping);
            return this;
        }

        public NetworkOptions build() {
            return new NetworkOptions(new ArrayList<>(domainMappings));
        }
    }
}
