// Stand-in for the mParticle SDK's NetworkOptions, not the real library.
package com.mparticle.networking;

public class NetworkOptions {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public Builder addDomainMapping(DomainMapping mapping) {
            return this;
        }

        public NetworkOptions build() {
            return new NetworkOptions();
        }
    }
}
