/*
 * Stores host names for alias, config, events and identity endpoints, plus root and intermediate
 * certificate text, as mapped from JSON. It has setters but no getters, so readers use the public
 * fields directly.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.dns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PSDnsConfigurationModel {
    @Expose
    @SerializedName("aliasHost")
    public String aliasHost;
    @Expose
    @SerializedName("configHost")
    public String configHost;
    @Expose
    @SerializedName("eventsHost")
    public String eventsHost;
    @Expose
    @SerializedName("identityHost")
    public String identityHost;
    /**
     * Kept as a plain string; nothing here decodes or checks its format.
     */
    @Expose
    @SerializedName("intermediateCertificate")
    public String intermediateCertificate;
    @Expose
    @SerializedName("rootCertificate")
    public String rootCertificate;

    /**
     * Each setter overwrites its field unconditionally, null included.
     */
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
