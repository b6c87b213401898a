// Stand-in for the mParticle SDK's pinned Certificate, not the real library.
package com.mparticle.networking;

public class Certificate {

    public static Certificate with(String alias, String certificate) {
        return new Certificate();
    }
}
