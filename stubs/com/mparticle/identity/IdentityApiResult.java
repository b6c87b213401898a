// Stand-in for the mParticle SDK's IdentityApiResult, not the real library.
package com.mparticle.identity;

public class IdentityApiResult {
    private final MParticleUser user;

    public IdentityApiResult(MParticleUser user) {
        this.user = user;
    }

    public MParticleUser getUser() {
        return user;
    }
}
