// Stand-in for the mParticle SDK's messaging API, not the real library.
package com.mparticle.messaging;

import com.mparticle.MParticle;

/** Keeps the push state on its MParticle instance. */
public class MPMessagingAPI {
    private final MParticle mParticle;

    public MPMessagingAPI(MParticle mParticle) {
        this.mParticle = mParticle;
    }

    public void enablePushNotifications(String senderId) {
        mParticle.pushEnabled = true;
        mParticle.pushSenderId = senderId;
    }

    public void disablePushNotifications() {
        mParticle.pushEnabled = false;
    }
}
