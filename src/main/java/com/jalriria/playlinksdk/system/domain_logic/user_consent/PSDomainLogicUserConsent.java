/*
 * Internal user-consent contract: activation with an Activity, showing and resetting consent,
 * whether consent was given, a settable listener, and a version.
 */
package com.jalriria.playlinksdk.system.domain_logic.user_consent;

import android.app.Activity;

import com.jalriria.playlinksdk.api.PSDomainUserConsentListener;

public interface PSDomainLogicUserConsent {
    void activate(Activity activity);

    boolean isConsentGiven();

    void resetUserConsent();

    void showUserConsent(boolean isUnderAge);

    PSDomainUserConsentListener getListener();

    void setListener(PSDomainUserConsentListener listener);

    String getVersion();
}
