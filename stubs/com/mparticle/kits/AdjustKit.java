// Stand-in for the mParticle Adjust kit, not the real library: holds the deep-link proxy.
package com.mparticle.kits;

public class AdjustKit {
    public static OnDeeplinkEventListener deeplinkResponseListenerProxy;
}
