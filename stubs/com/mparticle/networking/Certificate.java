// Stand-in for the mParticle SDK's pinned Certificate, not the real library.
package com.mparticle.networking;

public class Certificate {
    public final String alias;
    public final String certificate;

    private Certificate(String alias, String certificate) {
        this.alias = alias;
        this.certificate = certificate;
    }

    public static Certificate with(String alias, String certificate) {
        return new Certificate(alias, certificate);
    }
}
