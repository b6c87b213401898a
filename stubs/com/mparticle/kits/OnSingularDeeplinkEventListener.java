// Stand-in for the mParticle Singular kit's deep-link listener, not the real library.
package com.mparticle.kits;

import com.mparticle.AttributionResult;

public interface OnSingularDeeplinkEventListener {
    boolean launchReceivedDeeplink(AttributionResult result);
}
