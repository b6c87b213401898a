// Stand-in for the mParticle SDK's DomainMapping, not the real library.
package com.mparticle.networking;

import java.util.List;

public class DomainMapping {
    public final String type;
    public final String url;
    public final boolean overridesSubdirectory;
    public final List<Certificate> certificates;

    private DomainMapping(Builder b) {
        type = b.type;
        url = b.url;
        overridesSubdirectory = b.overridesSubdirectory;
        certificates = b.certificates;
    }

    public static Builder configMapping(String url, boolean overridesSubdirectory) { return new Builder("config", url, overridesSubdirectory); }
    public static Builder eventsMapping(String url, boolean overridesSubdirectory) { return new Builder("events", url, overridesSubdirectory); }
    public static Builder identityMapping(String url, boolean overridesSubdirectory) { return new Builder("identity", url, overridesSubdirectory); }
    public static Builder aliasMapping(String url, boolean overridesSubdirectory) { return new Builder("alias", url, overridesSubdirectory); }

    public static class Builder {
        private final String type;
        private final String url;
        private final boolean overridesSubdirectory;
        private List<Certificate> certificates = List.of();

        Builder(String type, String url, boolean overridesSubdirectory) {
            this.type = type;
            this.url = url;
            this.overridesSubdirectory = overridesSubdirectory;
        }

        public Builder setCertificates(List<Certificate> certificates) {
            this.certificates = certificates;
            return this;
        }

        public DomainMapping build() {
            return new DomainMapping(this);
        }
    }
}
