// Stand-in for the mParticle Singular kit, not the real library: holds the deep-link proxy.
package com.mparticle.kits;

public class SingularKit {
    public static OnSingularDeeplinkEventListener singularDeeplinkResponseListenerProxy;
}
