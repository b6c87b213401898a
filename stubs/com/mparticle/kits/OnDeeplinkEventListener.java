// Stand-in for the mParticle Adjust kit's deep-link listener, not the real library.
package com.mparticle.kits;

import android.net.Uri;

public interface OnDeeplinkEventListener {
    boolean launchReceivedDeeplink(Uri uri);
}
