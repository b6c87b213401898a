// Stand-in for the mParticle SDK's AttributionListener, not the real library.
package com.mparticle;

public interface AttributionListener {
    void onResult(AttributionResult result);

    void onError(AttributionError error);
}
