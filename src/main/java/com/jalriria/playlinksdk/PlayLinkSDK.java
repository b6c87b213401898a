/*
 * Static entry point of the SDK. Each accessor fetches the PSPlaylinkManager singleton on every
 * call and returns one of its fields, so nothing is cached here and the result is whatever the
 * manager holds at that moment. Activation registers the deep-link listener with the CDP module
 * and then starts activation there. The five-argument form wraps the caller's state listener so
 * install details are recorded before the caller hears of success. A failure is passed through
 * unchanged, and in that case the installation listener is never consulted.
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.api.PSDomainCustomer;
import com.jalriria.playlinksdk.api.PSDomainECommerce;
import com.jalriria.playlinksdk.api.PSDomainGaming;
import com.jalriria.playlinksdk.api.PSDomainIdentity;
import com.jalriria.playlinksdk.api.PSDomainNotifications;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.system.domain_logic.attribution.PSDomainLogicAttribution;
import com.jalriria.playlinksdk.system.domain_logic.rewards.PSDomainLogicRewards;
import com.jalriria.playlinksdk.system.domain_logic.user_consent.PSDomainLogicUserConsent;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;

import java.util.Date;
import java.util.HashMap;

/**
 * The SDK's entry point: activation and each domain of the components PSPlaylinkInitProvider
 * built at start.
 */
public class PlayLinkSDK {

    private static PSPlaylinkManager manager() {
        return PSPlaylinkManager.getInstance();
    }

    /**
     * Activates as the four-argument form; once activation succeeds the installation listener's
     * answers are kept by the app-information domain.
     */
    public static void activateWithOptionsAndStateListener(PSActivationOptions options, InstallationListener installationListener, ActivationStateListener activationStateListener, AttributionListener attributionListener, DeeplinkResponseListener deeplinkResponseListener) {
        // The wrapper stands in for the caller's state listener: install details are stored and
        // the new-install event is published before the caller's onSuccess runs.
        activateWithOptionsAndStateListener(options, new ActivationStateListener() {
            @Override
            public void onSuccess() {
                // isNewInstall is read first, then newInstallDate. A null date skips storing the
                // date and its event attribute, but a new install is still announced.
                manager().mDomainLogicAppInformation.setInstallationInformation(installationListener.isNewInstall(), installationListener.newInstallDate());
                activationStateListener.onSuccess();
            }

            @Override
            public void onFailure(PSAuthenticationError error) {
                // On failure the installation listener is never called, and no install information
                // is recorded.
                activationStateListener.onFailure(error);
            }
        }, attributionListener, deeplinkResponseListener);
    }

    /**
     * Activates the CDP with the options; deep links go to the listener from now on.
     */
    public static void activateWithOptionsAndStateListener(PSActivationOptions options, ActivationStateListener activationStateListener, AttributionListener attributionListener, DeeplinkResponseListener deeplinkResponseListener) {
        PSModuleContentDeliveryPlatform contentDeliveryPlatform = manager().mModuleContentDeliveryPlatform;
        // The deep-link listener is registered before activation begins, not after it completes.
        contentDeliveryPlatform.setDeeplinkResponseListener(deeplinkResponseListener);
        contentDeliveryPlatform.activateWithOptionsAndStateListener(options, activationStateListener, attributionListener);
    }

    public static PSDomainAuthentication auth() {
        return manager().mDomainLogicAuthentication;
    }

    public static PSDomainCoupon coupon() {
        return manager().mDomainLogicCoupon;
    }

    public static PSDomainCustomer customer() {
        return manager().mDomainLogicCustomer;
    }

    public static PSDomainECommerce eCommerce() {
        return manager().mDomainLogicECommerce;
    }

    public static PSDomainGaming game() {
        return manager().mDomainLogicGaming;
    }

    public static PSDomainIdentity identity() {
        return manager().mDomainLogicIdentity;
    }

    public static PSDomainNotifications notifications() {
        return manager().mDomainLogicNotifications;
    }

    /**
     * This accessor and the next two return system domain-logic types rather than api interfaces.
     */
    public static PSDomainLogicRewards rewards() {
        return manager().mDomainLogicRewards;
    }

    public static PSDomainLogicUserConsent userConsent() {
        return manager().mDomainLogicUserConsent;
    }

    public static PSDomainLogicAttribution attribution() {
        return manager().mDomainLogicAttribution;
    }

    /**
     * Failures arrive as PSAuthenticationError, the same type the auth callbacks use.
     */
    public interface ActivationStateListener {
        void onSuccess();

        void onFailure(PSAuthenticationError error);
    }

    /**
     * Success carries the CDP's attribution result; failure carries an error with the provider id
     * and a message.
     */
    public interface AttributionListener {
        void onSuccess(PSAttributionResult result);

        void onFailure(PSAttributionError error);
    }

    /**
     * Only the five-argument activation reads this listener, and only after activation has
     * succeeded.
     */
    public interface InstallationListener {
        boolean isNewInstall();

        /**
         * May be null.
         */
        Date newInstallDate();
    }

    public interface DeeplinkResponseListener {
        /**
         * Receives a link's parameters; tells whether the game handled it.
         */
        boolean launchReceivedDeeplink(HashMap<String, String> deeplinkArguments);
    }
}
