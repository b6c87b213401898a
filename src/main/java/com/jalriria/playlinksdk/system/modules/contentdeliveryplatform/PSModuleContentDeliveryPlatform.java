/*
 * Declares the content delivery platform module. It covers activation with state and attribution
 * listeners, the current user and credentials, login, identity changes and logout with callbacks,
 * and push notification setup and intake. It also covers the deep link listener and attribution
 * identifiers. Because it extends PSModule and the event bus delegate, an implementation also
 * serves as a module and takes event bus callbacks.
 */
package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.content.Intent;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.system.data.PSInternalCredentials;
import com.jalriria.playlinksdk.system.modules.PSModule;
import com.jalriria.playlinksdk.system.services.event_bus.PSEventBusServiceDelegate;
import com.jalriria.playlinksdk.system.user.PSCDPUser;

public interface PSModuleContentDeliveryPlatform extends PSModule, PSEventBusServiceDelegate {

    void setDeeplinkResponseListener(PlayLinkSDK.DeeplinkResponseListener deeplinkResponseListener);
    PSCDPUser getCurrentUser();
    void forceUploadIfPossible();
    String attributionNetworkID();
    String attributionDeviceIdentifier();
    void reset();
    /**
     * Activation reports progress through the state listener and attribution results through the
     * attribution listener.
     */
    void activateWithOptionsAndStateListener(final PSActivationOptions activationOptions, PlayLinkSDK.ActivationStateListener activationStateListener, PlayLinkSDK.AttributionListener attributionListener);
    PSUserIdentityCredentials getUserCredentials();
    void loginWithUserCredential(PSInternalCredentials credentials, PSDomainAuthentication.LoginCallback loginCallback);
    void modifyUserIdentity(PSInternalCredentials credentials, PSDomainAuthentication.ModifyCallback modifyCallback);
    void logout(PSDomainAuthentication.LogoutCallback logoutCallback);
    void activatePushNotifications(String senderId);
    /**
     * Overload that also passes a sender along with the device token.
     */
    void activatePushNotifications(String senderId, String deviceToken);
    void notificationReceived(Intent data);
    void notificationPresented(Intent data);
    void deactivatePushNotifications();
}
