// Stand-in for the mParticle SDK's IdentityApiRequest, not the real library.
package com.mparticle.identity;

import com.mparticle.MParticle;

import java.util.EnumMap;
import java.util.Map;

public class IdentityApiRequest {
    private final Map<MParticle.IdentityType, String> userIdentities;

    private IdentityApiRequest(Map<MParticle.IdentityType, String> userIdentities) {
        this.userIdentities = userIdentities;
    }

    public static Builder withEmptyUser() {
        return new Builder();
    }

    public Map<MParticle.IdentityType, String> getUserIdentities() {
        return new EnumMap<>(userIdentities);
    }

    public static class Builder {
        private final EnumMap<MParticle.IdentityType, String> identities = new EnumMap<>(MParticle.IdentityType.class);

        public Builder userIdentity(MParticle.IdentityType type, String value) {
            identities.put(type, value);
            return this;
        }

        public IdentityApiRequest build() {
            return new IdentityApiRequest(new EnumMap<>(identities));
        }
    }
}
