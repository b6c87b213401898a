/*
 * Turns each public authentication call into a CDP request and, based on the outcome, updates the
 * rest of the SDK. Every successful login or merge goes through onLoggedIn. The login, logout and
 * merge failure paths each send a BI event whose action ends in _error before calling back.
 * mLoggedInWithJWT is the only mutable field: the login methods set it, and logout reads it to
 * decide whether the server-side session must be closed too.
 */
package com.jalriria.playlinksdk.system.domain_logic.authentication;

import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.system.data.PSInternalCredentials;
import com.jalriria.playlinksdk.system.domain_logic.customer.PSDomainLogicCustomer;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSCustomerSupportEvent;
import com.jalriria.playlinksdk.system.events.PSUserStateEvent;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Logs the user in and out through the CDP. A login publishes the user state and the player for
 * customer support, and sends the user-service login event and BI data; a JWT is first
 * authenticated with the PlayLink server, whose answer gives the identities.
 */
public class PSDomainLogicAuthenticationImpl implements PSDomainLogicAuthentication {

    /**
     * Key of the guest id in the on-disk store, which lets anonymous logins reuse the same id.
     */
    public static final String GUEST_ID_KEY = "guest_id";

    public final PSServiceEventBus mEventBus;
    public final PSModuleContentDeliveryPlatform mModuleContentDeliveryPlatform;
    public final PSDomainLogicCustomer mDomainLogicCustomer;
    public final PSServicePersistence mServicePersistence;
    public final PSNetworkService mNetworkService;
    public final PSServiceUser mServiceUser;
    public final PSServiceDeviceInformation mServiceDeviceInformation;
    public final PSServiceBi mServiceBi;
    /**
     * Set only after the server accepts a JWT. login, loginWithAnonymousUser and a successful
     * logout clear it; merge leaves it as it is.
     */
    public boolean mLoggedInWithJWT;

    public PSDomainLogicAuthenticationImpl(PSServiceEventBus eventBus, PSModuleContentDeliveryPlatform moduleContentDeliveryPlatform, PSDomainLogicCustomer domainLogicCustomer, PSServicePersistence servicePersistence, PSNetworkService networkService, PSServiceUser serviceUser, PSServiceDeviceInformation serviceDeviceInformation, PSServiceBi serviceBi) {
        mEventBus = eventBus;
        mModuleContentDeliveryPlatform = moduleContentDeliveryPlatform;
        mDomainLogicCustomer = domainLogicCustomer;
        mServicePersistence = servicePersistence;
        mNetworkService = networkService;
        mServiceUser = serviceUser;
        mServiceDeviceInformation = serviceDeviceInformation;
        mServiceBi = serviceBi;
    }

    @Override
    public void login(PSUserIdentityCredentials credentials, LoginCallback callback) {
        // Clearing the flag first means a later logout will not try to close a JWT session left
        // from an earlier login.
        mLoggedInWithJWT = false;
        loginWithIdentities(credentials.getUserIdentities(), callback);
    }

    /**
     * Logs in with the credentials plus this install's guest id, made once and kept on disk.
     */
    @Override
    public void loginWithAnonymousUser(PSUserIdentityCredentials credentials, LoginCallback callback) {
        PSKeyValueStore store = mServicePersistence.getOnDiskKeyValueStore();
        // The guest id is created only when none is stored yet and is then read back from the
        // store, so once it exists every call uses the same value.
        if (store.objectForKey(GUEST_ID_KEY) == null) {
            store.setObjectForKey(GUEST_ID_KEY, UUID.randomUUID().toString());
        }
        EnumMap<PSUserIdentityType, String> identities = new EnumMap<>(PSUserIdentityType.class);
        identities.putAll(credentials.getUserIdentities());
        // putIfAbsent lets a guest id already in the caller's credentials win. Example:
        // credentials {Email: e} with stored id g give {Email: e, JalriRiaGuestID: g}, while
        // credentials holding JalriRiaGuestID x keep x.
        identities.putIfAbsent(PSUserIdentityType.JalriRiaGuestID, (String) store.objectForKey(GUEST_ID_KEY));
        mLoggedInWithJWT = false;
        loginWithIdentities(identities, callback);
    }

    @Override
    public void loginWithJWT(String jwt, LoginCallback callback) {
        // Two steps: the server checks the JWT and returns the account data, then the CDP login
        // runs with the identities taken from that data.
        mNetworkService.getNetworkServiceClient(PSNetworkDomain.Authentication).authenticateWithJWT(jwt, new PSNetworkCallbackListener<String, PSAuthenticationError, PSAuthDataModel>() {
            @Override
            public void onSuccess(String status, PSAuthenticationError error, PSAuthDataModel authData) {
                // The flag is set as soon as the server accepts the JWT, before the CDP login
                // runs.
                mLoggedInWithJWT = true;
                loginWithIdentities(identitiesOf(authData), callback);
            }

            @Override
            public void onFailure(String status, PSAuthenticationError error, PSAuthDataModel authData) {
                // A rejected JWT never reaches the CDP; only the BI event and the callback report
                // it.
                sendAuthenticationBiEvent("login_error", error.getMessage());
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void logout(LogoutCallback callback) {
        // The CDP logout comes first, and nothing else changes unless it succeeds.
        mModuleContentDeliveryPlatform.logout(new LogoutCallback() {
            @Override
            public void onSuccess() {
                // Only a session started by loginWithJWT is closed on the server. The flag is
                // cleared before the request, so a second logout does not send it again.
                if (mLoggedInWithJWT) {
                    mLoggedInWithJWT = false;
                    // The server logout is not awaited. Its success is ignored, its failure only
                    // adds a BI event, and the caller's callback below runs without waiting for
                    // it.
                    mNetworkService.getNetworkServiceClient(PSNetworkDomain.Authentication).logoutWithJWT(new PSNetworkCallbackListener<String, PSAuthenticationError, Boolean>() {
                        @Override
                        public void onSuccess(String status, PSAuthenticationError error, Boolean loggedOut) {
                        }

                        @Override
                        public void onFailure(String status, PSAuthenticationError error, Boolean loggedOut) {
                            sendAuthenticationBiEvent("logout_error", error.getMessage());
                        }
                    });
                }
                // These two events undo what onLoggedIn published: the user state becomes false
                // and customer support gets no player.
                mEventBus.publishEvent("user_state", null, new PSUserStateEvent(false));
                mEventBus.publishEvent("customer_support", null, new PSCustomerSupportEvent(null));
                sendAuthenticationBiEvent("logout", null);
                callback.onSuccess();
            }

            @Override
            public void onFailure(PSAuthenticationError error) {
                // On CDP failure the JWT flag stays as it was, so a retried logout still closes
                // the server session.
                sendAuthenticationBiEvent("logout_error", error.getMessage());
                callback.onFailure(error);
            }
        });
    }

    /**
     * Gives the current (anonymous) user the credentials' identities, so its data now belongs to
     * that account, which is then logged in.
     */
    @Override
    public void mergeAnonymousAccount(PSUserIdentityCredentials credentials, MergeCallback callback) {
        // The credentials' identities are copied into PSInternalCredentials for the CDP. The
        // merged credentials the CDP returns, not the ones passed in, go to onLoggedIn and to the
        // caller.
        mModuleContentDeliveryPlatform.modifyUserIdentity(new PSInternalCredentials(credentials.getUserIdentities()), new ModifyCallback() {
            @Override
            public void onSuccess(PSUserIdentityCredentials merged) {
                onLoggedIn(merged);
                callback.onSuccess(merged);
            }

            @Override
            public void onFailure(PSAuthenticationError error) {
                sendAuthenticationBiEvent("merge_error", error.getMessage());
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void modify(PSUserIdentityCredentials credentials, ModifyCallback callback) {
        // Unlike merge, this publishes no events and sends no BI data; the caller's callback
        // receives the CDP's answer directly.
        mModuleContentDeliveryPlatform.modifyUserIdentity(new PSInternalCredentials(credentials.getUserIdentities()), callback);
    }

    private void loginWithIdentities(Map<PSUserIdentityType, String> identities, LoginCallback callback) {
        // Every login path ends here. The CDP's returned credentials, not the input identities,
        // are what onLoggedIn and the caller receive.
        mModuleContentDeliveryPlatform.loginWithUserCredential(new PSInternalCredentials(identities), new LoginCallback() {
            @Override
            public void onSuccess(PSUserIdentityCredentials credentials) {
                onLoggedIn(credentials);
                callback.onSuccess(credentials);
            }

            @Override
            public void onFailure(PSAuthenticationError error) {
                // Failures from plain, anonymous and JWT logins all arrive here and are reported
                // as login_error.
                sendAuthenticationBiEvent("login_error", error.getMessage());
                callback.onFailure(error);
            }
        });
    }

    /**
     * Runs after each successful login or merge, in this order: user state, customer-support
     * player, user-service login event, BI login event.
     */
    private void onLoggedIn(PSUserIdentityCredentials credentials) {
        Map<PSUserIdentityType, String> identities = credentials.getUserIdentities();
        mEventBus.publishEvent("user_state", null, new PSUserStateEvent(true));
        // The player is the PlayerID identity. When there is none, get returns null and the event
        // carries null, as it does after logout.
        mEventBus.publishEvent("customer_support", null, new PSCustomerSupportEvent(identities.get(PSUserIdentityType.PlayerID)));

        HashMap<String, String> user = new HashMap<>();
        // Enum names become the map keys. Example: {Email: e, PlayerID: 42} becomes {"Email": e,
        // "PlayerID": "42"}.
        identities.forEach((type, value) -> user.put(type.name(), value));
        mServiceUser.sendUserServiceLoginEvent("login", user, mServiceDeviceInformation.getDeviceInformation(), mServiceDeviceInformation.getAppInformation());
        sendAuthenticationBiEvent("login", null);
    }

    /**
     * Builds the identity map from the server's account data, leaving out every null field; the
     * EnumMap keeps the enum's declaration order. Example: data with only an email e and player id
     * 7 gives {Email: e, PlayerID: 7}.
     */
    private static Map<PSUserIdentityType, String> identitiesOf(PSAuthDataModel authData) {
        EnumMap<PSUserIdentityType, String> identities = new EnumMap<>(PSUserIdentityType.class);
        putIfSet(identities, PSUserIdentityType.Email, authData.getEmail());
        putIfSet(identities, PSUserIdentityType.FacebookID, authData.getFacebookId());
        putIfSet(identities, PSUserIdentityType.GoogleID, authData.getGoogleId());
        putIfSet(identities, PSUserIdentityType.PhoneNumber, authData.getPhoneNumber());
        putIfSet(identities, PSUserIdentityType.PlayerID, authData.getPlayerId());
        putIfSet(identities, PSUserIdentityType.AppleID, authData.getAppleId());
        putIfSet(identities, PSUserIdentityType.PSUserIdentityTypeJalriria, authData.getPsUserIdentityTypeJalriria());
        putIfSet(identities, PSUserIdentityType.JalriRiaGuestID, authData.getJalriRiaGuestId());
        return identities;
    }

    private static void putIfSet(Map<PSUserIdentityType, String> identities, PSUserIdentityType type, String value) {
        if (value != null) {
            identities.put(type, value);
        }
    }

    /**
     * Every BI record from this class has an action, the domain authentication and a timestamp.
     * Example: a failed merge with message m sends action merge_error, domain authentication,
     * error m and the time of the call.
     */
    public void sendAuthenticationBiEvent(String action, String error) {
        HashMap<String, String> data = new HashMap<>();
        data.put("action", action);
        data.put("domain", "authentication");
        // A null error, as on every success and for a failure without a message, leaves the error
        // key out.
        if (error != null) {
            data.put("error", error);
        }
        data.put("timestamp", DateUtilities.convertToBiTimeStamp(new Date()));
        mServiceBi.sendClientDataToBi(data);
    }
}
