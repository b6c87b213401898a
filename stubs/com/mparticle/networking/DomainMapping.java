// Stand-in for the mParticle SDK's DomainMapping, not the real library.
package com.mparticle.networking;

import java.util.List;

public class DomainMapping {

    /**
     * These mappings ignore the url, the flag and the certificates, all of which mParticle's real
     * DomainMapping keeps.
     */
    public static Builder configMapping(String url, boolean overridesSubdirectory) { return new Builder(); }
    public static Builder eventsMapping(String url, boolean overridesSubdirectory) { return new Builder(); }
    public static Builder identityMapping(String url, boolean overridesSubdirectory) { return new Builder(); }
    public static Builder aliasMapping(String url, boolean overridesSubdirectory) { return new Builder(); }

    public static class Builder {

        public Builder setCertificates(List<Certificate> certificates) {
            return this;
        }

        public DomainMapping build() {
            return new DomainMapping();
        }
    }
}
