/*
 * Listener that receives the consent state as three booleans.
 */
package com.jalriria.playlinksdk.api;

public interface PSDomainUserConsentListener {
    void isActivated(boolean activated);

    void isConsentReseted(boolean reseted);

    void isConsentGiven(boolean given);
}
