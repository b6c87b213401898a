package com.jalriria.playlinksdk.system.services.network.network_helper.data.dns;

import com.google.gson.v.a;
import com.google.gson.v.c;

/**
 * Has setters but no getters or constructor. The public fields are read directly.
 */
public class PSDnsConfigurationModel {
    @a
    @c("aliasHost")
    public String aliasHost;
    @a
    @c("configHost")
    public String configHost;
    @a
    @c("eventsHost")
    public String eventsHost;
    @a
    @c("identityHost")
    public String identityHost;
    /**
     * Both certificates are plain Strings. Nothing here checks their format or content.
     */
    @a
    @c("intermediateCertificate")
    public String intermediateCertificate;
    @a
    @c("rootCertificate")
    public String rootCertificate;

    public void setAliasHost(String aliasHost) {
        this.aliasHost = aliasHost;
    }

    public void setConfigHost(String configHost) {
        this.configHost = configHost;
    }

    public void setEventsHost(String eventsHost) {
        this.eventsHost = eventsHost;
    }

    public void setIdentityHost(String identityHost) {
        this.identityHost = identityHost;
    }

    public void setIntermediateCertificate(String intermediateCertificate) {
        this.intermediateCertificate = intermediateCertificate;
    }

    public void setRootCertificate(String rootCertificate) {
        this.rootCertificate = rootCertificate;
    }
}
