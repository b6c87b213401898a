/*
 * Connects the SDK's own events, identity calls and activation options to mParticle, and reaches
 * Adjust and Singular through their kit classes and static calls. Activation checks the CDP
 * credentials in the options and keeps the arguments for one retry. It then fetches a DNS
 * configuration through the network service, builds mParticle options with domain mappings and
 * certificates, and starts mParticle. The identify task's success marks the module initialized and
 * logged in and delivers any stored deep link on the main thread. Event bus handlers registered in
 * the constructor log info, navigation, commerce and action events to mParticle. Login, logout and
 * modify turn credentials into identity requests and map the results or HTTP errors onto SDK
 * callbacks. The handlers share the logged-in and initialized flags, the current user, the active
 * features and the deep link payload.
 */
package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.mparticle.AttributionError;
import com.mparticle.AttributionListener;
import com.mparticle.AttributionResult;
import com.mparticle.BaseEvent;
import com.mparticle.MPEvent;
import com.mparticle.MPReceiver;
import com.mparticle.MParticle;
import com.mparticle.MParticleOptions;
import com.mparticle.commerce.CommerceEvent;
import com.mparticle.commerce.Product;
import com.mparticle.commerce.TransactionAttributes;
import com.mparticle.identity.BaseIdentityTask;
import com.mparticle.identity.IdentityApiRequest;
import com.mparticle.identity.IdentityApiResult;
import com.mparticle.identity.IdentityHttpResponse;
import com.mparticle.identity.MParticleUser;
import com.mparticle.kits.AdjustKit;
import com.mparticle.kits.SingularKit;
import com.mparticle.networking.Certificate;
import com.mparticle.networking.DomainMapping;
import com.mparticle.networking.NetworkOptions;
import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSAutoLoginOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSFeatureFlags;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSError;
import com.jalriria.playlinksdk.system.data.PSInternalCredentials;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.enums.PSSupportedServices;
import com.jalriria.playlinksdk.system.events.PSActionEvent;
import com.jalriria.playlinksdk.system.events.PSCommerceEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.events.PSNavigationEvent;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.dns.PSDnsConfigurationModel;
import com.jalriria.playlinksdk.system.user.PSCDPUser;
import com.jalriria.playlinksdk.system.user.PSCDPUserImpl;
import com.singular.sdk.Singular;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content Delivery Platform Plug-in.
 */

public class PSModuleContentDeliveryPlatformImpl implements PSModuleContentDeliveryPlatform, PSModuleContentDeliveryPlatformDeepLinkHandler.Delegate {
    private static final String TAG = PSModuleContentDeliveryPlatformImpl.class.getSimpleName();
    public final PSServiceEventBus mEventBusService;
    /**
     * Holds the feature map from the last activation. It is null before activation and after
     * reset, and isFeatureActive then reports every flag as off.
     */
    public HashMap<PSFeatureFlags, Boolean> mActiveFeatures;
    public final Context mContext;
    /**
     * Replaced on every activation call, even one that later fails its credential checks.
     * onLoginSuccess and handleEmailUnsubscribeEvent use it without a null check, so they need
     * activation to have run first.
     */
    public PSAttributionServiceHandler mAttributionHandler;
    public final PSServiceDeviceInformation mServiceDeviceInformation;
    public PSModuleContentDeliveryPlatformDeepLinkHandler mDeeplinkHandler;
    public PSNetworkService mNetworkService;
    /**
     * Holds a deep link payload until both a registered callback and a delivery attempt exist. It
     * is cleared after a successful delivery.
     */
    public HashMap<String, String> mDeepLinkPayload;
    /**
     * Key of the API key in the CDP credentials map of the activation options.
     */
    private static final String MParticleKey = "PS_PlayLink_MParticleKey";
    /**
     * Key of the API secret in the same CDP credentials map.
     */
    private static final String MParticleSecret = "PS_PlayLink_MParticleSecret";

    /**
     * Set on activation, login or modify success. It is nulled whenever setUserLoggedIn(false)
     * runs, so it is non-null only while the logged-in flag is true or after a modify.
     */
    public PSCDPUser mCurrentUser;
    public final Handler mMainHandler;
    /**
     * Both flags are volatile, so a write made inside an identity callback is visible to readers
     * on other threads without locking.
     */
    public volatile boolean mDidInitialize;
    public volatile boolean mUserLoggedIn;

    public MPReceiver mpReceiver = new MPReceiver();

    /**
     * Static, so the retry count is shared by every instance. It is reset to 0 by each
     * activateWithOptionsAndStateListener call and passed to the DNS config fetch as the attempt
     * count.
     */
    public static int actCounter = 0;
    /**
     * These five fields keep the arguments of the last activation so that onActivationFailure can
     * rerun startWithAPIKeyApiSecretOptionsListener without the caller.
     */
    public String apiKeyTemp;
    public String apiSecretTemp;
    public PSActivationOptions optionsTemp;
    public PlayLinkSDK.ActivationStateListener activationStateListenerTemp;
    public PlayLinkSDK.AttributionListener attributionListenerTemp;

    /**
     * The handler is bound to the main looper so that deep link delivery always runs on the UI
     * thread. The deep link handler gets this object as its delegate. Event bus registration comes
     * last, so the handlers see fully assigned fields.
     */
    public PSModuleContentDeliveryPlatformImpl(Context context, PSServiceEventBus eventBusService, PSServiceDeviceInformation serviceDeviceInformation, PSNetworkService networkService) {
        this.mContext = context;
        mDidInitialize = false;
        mUserLoggedIn = false;
        mEventBusService = eventBusService;
        mServiceDeviceInformation = serviceDeviceInformation;
        mDeepLinkPayload= null;
        mMainHandler = new Handler(Looper.getMainLooper());
        mDeeplinkHandler = new PSModuleContentDeliveryPlatformDeepLinkHandler(null,getEventBusService(),this);
        mNetworkService = networkService;
        registerToEventBusEvents();


    }

    /*
     * Local Methods
     * -------------------------------------------------------------------------------------
     */

    private void onActivationSuccess(PlayLinkSDK.ActivationStateListener activationStateListener, IdentityApiResult apiResult) {
        // Activation succeeded through the identify task: wrap the identified mParticle user as
        // the current user before the flags are set.
        MParticleUser mParticleUser = apiResult.getUser();
        mCurrentUser = new PSCDPUserImpl(mParticleUser);
        PSServiceEventBus eventBusService = getEventBusService();
        if (eventBusService != null ) {
            // This object becomes the bus delegate only after a successful identify. Before that,
            // the bus has no delegate from this code.
            eventBusService.setDelegate(this);
        }
        // Set before the listener is told of success, so a listener that queries isLoggedIn or
        // isInitialized sees true.
        setUserLoggedIn(true);
        setDidInitialize(true);
        if (activationStateListener != null) {
            activationStateListener.onSuccess();
        }
        // Runs last, so a deep link that was stored before activation is delivered only after the
        // module is initialized. The delivery is posted to the main thread rather than run here.
        triggerStoredDeepLinkCallback();
    }

    private void onActivationFailure(PlayLinkSDK.ActivationStateListener activationStateListener, IdentityHttpResponse identityHttpResponse) {
        // The first failure retries the activation once with the stored arguments
        if (actCounter == 0) {
            actCounter++;
            startWithAPIKeyApiSecretOptionsListener(apiKeyTemp, apiSecretTemp, optionsTemp, activationStateListenerTemp, attributionListenerTemp);
            return;
        }
        // Reached on the second failure of one activation. For example, the first failure moves
        // actCounter from 0 to 1 and retries, and the next failure falls through to here. A
        // present response gives code -1003 with third-party details; a null response, as the DNS
        // failure path passes, gives -1002.
        setDidInitialize(false);
        PSAuthenticationError authenticationError;
        if (identityHttpResponse != null) {
            PSError.ThirdPartyError thirdPartyError = convertToThirdPartyError(identityHttpResponse);
            authenticationError = new PSAuthenticationError("Could not activate SDK due to Third party error, check in the third party error object for more information", -1003, thirdPartyError);
        } else {
            authenticationError = new PSAuthenticationError("Could not activate SDK due to Third party error, unable to retrieve more information", -1002, null);
        }
        if (activationStateListener != null) {
            activationStateListener.onFailure(authenticationError);
        }
    }

    private PSError.ThirdPartyError convertToThirdPartyError(IdentityHttpResponse identityHttpResponse) {
        // Copies each mParticle identity error's code and message in order and keeps the HTTP
        // status of the response alongside them.
        ArrayList<PSError.ThirdPartyError.ErrorInfo> psErrors = new ArrayList<>();

        for (IdentityHttpResponse.Error error :identityHttpResponse.getErrors()) {
            psErrors.add(new PSError.ThirdPartyError.ErrorInfo(error.code, error.message));
        }
        return  new PSError.ThirdPartyError(identityHttpResponse.getHttpCode(), psErrors);
    }

    private BaseIdentityTask activationStateListenerTask(PlayLinkSDK.ActivationStateListener activationStateListener) {
        // Passed to the options builder as the identify task, so mParticle calls these listeners
        // with the result of its start-up identify request.
        return new BaseIdentityTask()
                .addSuccessListener(apiResult -> onActivationSuccess(activationStateListener, apiResult))
                .addFailureListener(identityErrorResponse -> onActivationFailure(activationStateListener, identityErrorResponse));
    }

    private Product extractProductFromEventData(HashMap<String, String> eventData) {
        // All three keys must be present and non-empty, or no product is built and the commerce
        // event is dropped.
        String productName = eventData.get("bundle_name");
        String productSKU = eventData.get("sku");
        String productTotalPrice = eventData.get("purchase_amount");

        if (productName != null &&
                productSKU != null &&
                productTotalPrice != null &&
                !productName.isEmpty() &&
                !productTotalPrice.isEmpty() &&
                !productSKU.isEmpty()
        ) {
            try {
                // Example: "4.99" parses to 4.99. A value such as "abc" throws
                // NumberFormatException, which is caught and turned into a null product.
                Double priceAsDouble = Double.parseDouble(productTotalPrice);
                return new Product.Builder(productName, productSKU, priceAsDouble).build();
            } catch (Exception e) {
                return null;
            }
        }

        // building failed
        return null;
    }

    private void onLoginSuccess(PSDomainAuthentication.LoginCallback callback, IdentityApiResult apiResult) {
        // The order matters: flag, converted credentials, current user, bus delegate, then
        // aliasing under the mParticle user id as a decimal string. Singular's custom user id is
        // set to the PlayerID identity before the callback runs.
        setUserLoggedIn(true);
        MParticleUser particleUser = apiResult.getUser();
        PSUserIdentityCredentials userIdentityCredentials = Utility.Converters.convert(particleUser);

        mCurrentUser = new PSCDPUserImpl(particleUser);
        PSServiceEventBus eventBusService = getEventBusService();
        eventBusService.setDelegate(this);

        PSAttributionServiceHandler attributionHandler = getAttributionHandler();
        attributionHandler.applyUserAliasing(Long.toString(particleUser.getId()));

        Singular.setCustomUserId(userIdentityCredentials.getUserIdentities().get(PSUserIdentityType.PlayerID));
        callback.onSuccess(userIdentityCredentials);
    }

    private void onLoginFailure(PSDomainAuthentication.LoginCallback callback, IdentityHttpResponse identityHttpResponse) {
        // setUserLoggedIn(false) also drops the current user, so a failed login leaves no user
        // even if one was logged in before.
        setUserLoggedIn(false);
        PSError.ThirdPartyError thirdPartyError = null;
        if (identityHttpResponse != null) {
            thirdPartyError = convertToThirdPartyError(identityHttpResponse);
        }

        // Always code -1001. The third-party details are null when mParticle supplied no response.
        callback.onFailure(new PSAuthenticationError("Third party system error, check in the third party error object for more information", -1001, thirdPartyError));
    }

    private void handleEmailUnsubscribeEvent(PSActionEvent event) {
        String unsubscribeValue = event.getAttribute("app_marketing_email_unsubscribe");
        if (unsubscribeValue != null && !unsubscribeValue.isEmpty()) {
            // Boolean.parseBoolean yields true only for "true" in any letter case. Any other
            // non-empty text, such as "yes", sends false.
            getAttributionHandler().globalEmailUnsubscribe(Boolean.parseBoolean(unsubscribeValue));
        }
    }

    /**
     * Object nil checker and returns true if object is not nil and false if it is not
     *
     * @param object Object to be sanitised
     * @return Boolean indicating whether or not its nil
     */
    public static boolean isObjectNotNull(Object object) {
        if(object != null) {
            return true;
        }

        // Logs at error level for every null, which makes the credential checks in activation show
        // up in the log.
        Log.e(TAG, TAG + " error, object value should not be null");
        return false;
    }

    private void onLogoutSuccess(PSDomainAuthentication.LogoutCallback callback, IdentityApiResult apiResult) {
        // Clearing the flag also nulls the current user, so getStorageUserID returns "" after
        // logout.
        setUserLoggedIn(false);
        Singular.unsetCustomUserId();
        callback.onSuccess();
    }

    private void onLogoutFailure(PSDomainAuthentication.LogoutCallback callback, IdentityHttpResponse response) {
        // Code -1001 matches login failures. The details are null when no response came back.
        PSError.ThirdPartyError thirdPartyError = response != null ? convertToThirdPartyError(response) : null;
        callback.onFailure(new PSAuthenticationError("Third party system error, check in the third party error object for more information", -1001, thirdPartyError));
    }

    private void onModifySuccess(PSDomainAuthentication.ModifyCallback callback, IdentityApiResult apiResult) {
        // Replaces the current user but leaves the logged-in flag unchanged. A null callback is
        // allowed and simply skipped.
        MParticleUser particleUser = apiResult.getUser();
        PSUserIdentityCredentials userIdentityCredentials = Utility.Converters.convert(particleUser);

        mCurrentUser = new PSCDPUserImpl(particleUser);
        if (callback != null) {
            callback.onSuccess(userIdentityCredentials);
        }
    }

    private void onModifyFailure(PSDomainAuthentication.ModifyCallback callback, IdentityHttpResponse identityHttpResponse) {
        if (callback != null) {
            // -1001 carries third-party details from the response. -1002 is used when there is no
            // response to inspect.
            PSAuthenticationError authenticationError = null;
            if (identityHttpResponse != null) {
                PSError.ThirdPartyError thirdPartyError = convertToThirdPartyError(identityHttpResponse);
                authenticationError = new PSAuthenticationError("Third party system error, check in the third party error object for more information", -1001, thirdPartyError);
            } else {
                authenticationError = new PSAuthenticationError("Could not modify user identity due to Third party error, unable to retrieve more information", -1002, null);
            }
            callback.onFailure(authenticationError);
        }
    }

    private void activateStoredDeepLinkCallback() {
        HashMap<String, String> payload = getDeepLinkPayload();
        PSModuleContentDeliveryPlatformDeepLinkHandler deepLinkHandler = getDeepLinkHandler();

        // Delivers only when a payload and a callback both exist. Otherwise the payload stays
        // stored for a later attempt, and clearing it after delivery means it fires once.
        if (deepLinkHandler != null) {
            PlayLinkSDK.DeeplinkResponseListener callBack = deepLinkHandler.getCallback();
            if (payload != null && callBack != null) {
                callBack.launchReceivedDeeplink(payload);
                clearDeepLinkPayload();
            }
        }
    }

    private void runOnUiThread(Runnable runnable) {
        // Posting queues the runnable on the main looper, so it runs later even when called from
        // the main thread.
        getMainHandler().post(runnable);
    }

    /**
     * Register events, that are flowing via the event bus.
     *
     */
    private void registerToEventBusEvents() {
        PSServiceEventBus eventBusService = getEventBusService();
        // Each event class maps to one handler. The casts in the on*Event methods rely on the bus
        // passing only events of the registered class.
        eventBusService.register(PSInfoEvent.class, this::onInfoEvent);
        eventBusService.register(PSNavigationEvent.class, this::onNavigationEvent);
        eventBusService.register(PSCommerceEvent.class, this::onCommerceEvent);
        eventBusService.register(PSActionEvent.class, this::onActionEvent);
    }

    private boolean shouldAnonymouslyAutoLogin(PSActivationOptions options) {
        // Only NewUser adds an empty-user identify request to start-up; every other auto-login
        // option starts mParticle without it.
        return options.getAutoLoginType() == PSAutoLoginOptions.NewUser;
    }

    private void onInfoEvent(PSEvent event) {
        handleInfoEvent((PSInfoEvent) event);
    }

    private void onNavigationEvent(PSEvent event) {
        // mp only
        handleNavigationEvent((PSNavigationEvent) event);
    }

    private void onCommerceEvent(PSEvent event) {
        handleCommerceEvent((PSCommerceEvent) event);
    }

    private void onActionEvent(PSEvent event) {
        handleActionEvent((PSActionEvent) event);
    }

    /*
     * Public API
     * -------------------------------------------------------------------------------------
     */

    /**
     * Enables push notifications in mParticle.
     *
     * @param senderId the push sender ID.
     */
    @Override
    public void activatePushNotifications(String senderId) {
        // Goes through MParticle.getInstance(), so it needs mParticle to have been started by
        // activation.
        getMParticleInstance().Messaging().enablePushNotifications(senderId);
    }

    /**
     * Activates the Content Delivery Platform module.
     *
     * @param options               Options for configuring the module features
     * @param activationStateListener  Listener object to detect operation result
     * @param attributionListener   Listener object to detect attribution result
     */
    @Override
    @SuppressLint("MParticleInitialization")
    public void activateWithOptionsAndStateListener(PSActivationOptions options, PlayLinkSDK.ActivationStateListener activationStateListener, PlayLinkSDK.AttributionListener attributionListener) {
        // Resetting the static counter gives every fresh activation call its own single retry.
        actCounter = 0;
        // The CDP entry is a string map; a missing entry yields null and is reported below
        // with code 2001.
        HashMap<String, String> serviceCredentials = options.getServicesCredentials().get(PSSupportedServices.CDP);
        // Features and the attribution handler are stored before any credential check, so they
        // stay set even when activation fails with 2001 or 2002.
        setActiveFeatures(options.getActiveFeatures());
        mAttributionHandler = new PSAttributionServiceHandler(this.mContext, options.getActiveFeatures());

        if (!isObjectNotNull(serviceCredentials)) {
            setDidInitialize(false);
            if (activationStateListener != null) {
                activationStateListener.onFailure(new PSAuthenticationError("Unable to locate CDP credentials in the Options Object. Are you sure you have added the relevant Service Credential information?", 2001));
            }
            return;
        }

        String apiKey = serviceCredentials.get(MParticleKey) ;
        String apiSecret = serviceCredentials.get(MParticleSecret);
        // Stored before the null and empty checks; a later retry reads these values rather than
        // the method arguments.
        apiKeyTemp = apiKey;
        apiSecretTemp = apiSecret;
        optionsTemp = options;
        activationStateListenerTemp = activationStateListener;
        attributionListenerTemp = attributionListener;

        // Missing key or secret reports 2001, like a missing CDP entry. Present but empty values
        // report 2002 below.
        if (!isObjectNotNull(apiKey) || !isObjectNotNull(apiSecret)) {
            setDidInitialize(false);
            if (activationStateListener != null) {
                activationStateListener.onFailure(new PSAuthenticationError("Unable to locate app key or secret key in the Options Object. Are you sure you have added the relevant information?", 2001));
            }
            return;
        }

        if (apiKey.isEmpty() || apiSecret.isEmpty()) {
            setDidInitialize(false);
            if (activationStateListener != null) {
                activationStateListener.onFailure(new PSAuthenticationError("Invalid Credentials. Please verify that you passed valid arguments for \"app\" and \"secret\" keys.", 2002));
            }
            return;
        }

        startWithAPIKeyApiSecretOptionsListener(apiKey, apiSecret, options, activationStateListener, attributionListener);
    }

    /**
     * Returns a String representing the internal Adjust generated unique identifier for the user.
     *
     * @return a string representing the unique user identifier.
     */
    @Override
    public String attributionDeviceIdentifier() {
        // Adjust has no adid until it has one from its backend, so callers get "" instead of null.
        String adid = Adjust.getDefaultInstance().getAdid();
        if (adid == null) { return ""; }
        return adid;
    }

    /**
     * Returns a String representing the attributed source for a user based on their install origin.
     *
     * @return A string representing the attributed user source.
     */
    @Override
    public String attributionNetworkID() {
        AdjustAttribution adjustAttribution = Adjust.getDefaultInstance().getAttribution();
        // Returns "" when there is either no attribution yet or no network name in it.
        if (adjustAttribution == null) { return "";}
        String network = adjustAttribution.network;
        if (network == null) { return ""; }
        return network;
    }

    @Override
    public void clearDeepLinkPayload() {
        storeDeepLinkPayload(null);
    }

    public AttributionListener createMParticleAttributionListener(PlayLinkSDK.AttributionListener attributionListener) {
        return new AttributionListener() {
            @Override
            public void onResult(AttributionResult attributionResult) {
                // A null listener is allowed; results and errors are then dropped. The provider id
                // integer becomes the string key, for example 160 becomes "160".
                if (attributionListener != null) {
                    String key = Integer.toString(attributionResult.getServiceProviderId());
                    String  link = attributionResult.getLink();
                    JSONObject parameters = attributionResult.getParameters();
                    PSAttributionResult result = new PSAttributionResult(key, link, parameters);
                    attributionListener.onSuccess(result);
                }
            }

            @Override
            public void onError(AttributionError attributionError) {
                if (attributionListener != null) {
                    PSAttributionError error = new PSAttributionError(String.valueOf(attributionError.getServiceProviderId()), attributionError.getMessage());
                    attributionListener.onFailure(error);
                }
            }
        };
    }

    /**
     * Disables push notifications in mParticle.
     */
    @Override
    public void deactivatePushNotifications() {
        getMParticleInstance().Messaging().disablePushNotifications();
    }

    /**
     * Synchronize access to the initialized flag.
     *
     * @return true if the module was successfully initialized.
     */
    public boolean didInitialize() {
        return mDidInitialize;
    }

    /**
     * Force a request to capture all completed data captured to its endpoint.
     * Only uploads when the Events feature is active.
     *
     */
    @Override
    public void forceUploadIfPossible() {
        // With a null feature map, as after reset, this is false and nothing is uploaded.
        if (isFeatureActive(PSFeatureFlags.Events)) {
            getMParticleInstance().upload();
        }
    }

    // Accessor Methods

    public HashMap<PSFeatureFlags, Boolean> getActiveFeatures() {
        return mActiveFeatures;
    }


    public PSAttributionServiceHandler getAttributionHandler() {
        return mAttributionHandler;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     *
     * @return returns the instance that can give details about the current logged in user.
     */
    @Override
    public PSCDPUser getCurrentUser() { return mCurrentUser; }

    public PSModuleContentDeliveryPlatformDeepLinkHandler getDeepLinkHandler() {
        return mDeeplinkHandler;
    }

    @Override
    public HashMap<String, String> getDeepLinkPayload() {
        return mDeepLinkPayload;
    }

    public PSServiceEventBus getEventBusService() {
        return mEventBusService;
    }

    public MParticle getMParticleInstance() {
        return MParticle.getInstance();
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    public PSNetworkService getNetworkService() {
        return mNetworkService;
    }

    public PSServiceDeviceInformation getServiceDeviceInformation() {
        return mServiceDeviceInformation;
    }
    /**
     * Get the logged-in user ID. Returns an empty string if no user logged in.
     *  @return  String representing the user ID.
     */
    @Override
    public String getStorageUserID() {
        // Example: a current user with id 12345 yields "12345"; with no current user the result
        // stays "".
        String userID = "";
        PSCDPUser currentUser = getCurrentUser();
        if (currentUser != null) {
            userID = Long.toString(currentUser.getUserId());
        }

        return userID;
    }

    @Override
    public PSUserIdentityCredentials getUserCredentials() {
        // Needs both the local logged-in flag and a current user inside mParticle; if either is
        // missing, the result is null.
        if (isLoggedIn()) {
            MParticleUser loggedInUser = getMParticleInstance().Identity().getCurrentUser();
            if (loggedInUser != null) {
                return Utility.Converters.convert(loggedInUser);
            }
        }
        return null;
    }

    public void handleActionEvent(PSActionEvent event) {
        // Only the exact name "marketing_email_unsubscribe" is handled; other action events are
        // ignored.
        if (event.getName().equals("marketing_email_unsubscribe")) {
            handleEmailUnsubscribeEvent(event);
        }
    }

    public void handleCommerceEvent(PSCommerceEvent event) {
        // Stays null for unknown names or when the product can't be built; then nothing is logged
        // and no upload is forced.
        BaseEvent baseEvent = null;
        String eventName = event.getName();
        HashMap<String, String> eventData = event.getAttributes();

        switch (eventName) {
            case "sale":
                // A sale is logged as a plain Transaction event carrying all event attributes,
                // with no product.
                baseEvent = new MPEvent.Builder(event.getName(), MParticle.EventType.Transaction).build();
                ((MPEvent) baseEvent).setCustomAttributes(eventData);
                break;
            case "purchase_attempt":
                Product product = extractProductFromEventData(eventData);
                if (product != null) {
                    // A purchase attempt becomes a DETAIL product action, not a purchase.
                    CommerceEvent.Builder baseCommerceEvent = new CommerceEvent.Builder(Product.DETAIL, product);
                    // Currency is set only when the attributes contain "currency_type"; otherwise
                    // the builder keeps its own default.
                    if (eventData.get("currency_type") != null) {
                        baseCommerceEvent.currency(eventData.get("currency_type"));
                    }
                    baseEvent = baseCommerceEvent.build();
                }
                break;
            case "purchase_complete":
                Product productPurchase = extractProductFromEventData(eventData);
                if (productPurchase != null ) {
                    // The transaction id comes from the "transactionID" attribute and may be
                    // absent; it is passed to TransactionAttributes as found.
                    String transactionID = eventData.get("transactionID");
                    TransactionAttributes transactionAttributes = new TransactionAttributes(transactionID);
                    CommerceEvent.Builder commerceEventBuilder = new CommerceEvent.Builder(Product.PURCHASE, productPurchase);
                    commerceEventBuilder.transactionAttributes(transactionAttributes);
                    if (eventData.get("currency_type") != null) {
                        commerceEventBuilder.currency(eventData.get("currency_type"));
                    }
                    baseEvent = commerceEventBuilder.build();
                }
                break;
            default:
                break;

        }

        if (baseEvent != null) {
            getMParticleInstance().logEvent(baseEvent);
            forceUploadIfPossible();
        }
    }

    public void handleInfoEvent(PSInfoEvent event) {
        BaseEvent baseEvent;
        // The event's own upload flag is passed through, so an event can be logged locally but
        // marked not to upload.
        baseEvent = new MPEvent.Builder(event.getName(), MParticle.EventType.Other).customAttributes(event.getAttributes()).shouldUploadEvent(event.shouldUploadEvent()).build();

        getMParticleInstance().logEvent(baseEvent);
        forceUploadIfPossible();
    }

    public void handleNavigationEvent(PSNavigationEvent event) {
        // Screen views go through logScreen with the event's attributes rather than through
        // logEvent.
        getMParticleInstance().logScreen(event.getScreenName(), event.getAttributes());
        forceUploadIfPossible();
    }

    /*
     * Overridden Methods
     * -------------------------------------------------------------------------------------
     */

    /**
     * Check that the given feature is currently active. A feature can be reported as inactive under one of
     * the following circumstances:
     *  - The SDK startup has not finished yet.
     *  - The feature has explicitly been disabled through configuration.
     *
     * @param featureFlag   The flag you wish to check against.
     * @return Returns true if the feature is currently available. False otherwise.
     */
    public boolean isFeatureActive(PSFeatureFlags featureFlag) {
        // Example: with the map {Events: true}, Events reports true and every other flag reports
        // false. A null map reports false for all.
        if (getActiveFeatures() != null && getActiveFeatures().containsKey(featureFlag)) {
            return getActiveFeatures().get(featureFlag);
        }

        return false;
    }

    /**
     * Asserts that the plugin modules plug in is initialised and ready.
     *  @return true if the Plugin has been activated.
     */
    @Override
    public boolean isActive() {
        // Only checks that an mParticle instance exists; it does not look at the initialized or
        // logged-in flags.
        return getMParticleInstance() != null;
    }

    /**
     * Has the SDK successfully been initialized.
     *  @return true if the module was successfully initialized.
     */
    @Override
    public boolean isInitialized() {
        return didInitialize();
    }

    /**
     * Is there an authenticated user.
     *  @return true if a user is logged in.
     */
    public boolean isLoggedIn() { return mUserLoggedIn; }

    @Override
    public void loginWithUserCredential(PSInternalCredentials credentials, PSDomainAuthentication.LoginCallback callback) {
        IdentityApiRequest request = buildIdentityRequestFromCredentials(credentials);
        // The result arrives asynchronously through the listeners; this method returns before
        // login completes.
        getMParticleInstance().Identity().login(request).addSuccessListener(apiResult -> onLoginSuccess(callback, apiResult)).addFailureListener(identityHttpResponse -> onLoginFailure(callback, identityHttpResponse));
    }

    /**
     * Log out the current logged in user
     *  @param callback notified with the result of the logout.
     */
    @Override
    public void logout(PSDomainAuthentication.LogoutCallback callback) {
        // Logout sends an identity request with no identities, which asks mParticle to switch to
        // an anonymous user.
        IdentityApiRequest request = IdentityApiRequest.withEmptyUser().build();
        getMParticleInstance().Identity().logout(request).addSuccessListener(apiResult -> onLogoutSuccess(callback, apiResult)).addFailureListener(identityHttpResponse -> onLogoutFailure(callback, identityHttpResponse));
    }

    /**
     * Builds an mParticle identity request from the supported identities of the credentials.
     */
    public IdentityApiRequest buildIdentityRequestFromCredentials(PSInternalCredentials credentials) {
        // Example: {PlayerID: "p1", FacebookID: "f9"} becomes Other3 "p1" and Facebook "f9". Types
        // that convert to null are skipped.
        IdentityApiRequest.Builder builder =  IdentityApiRequest.withEmptyUser();
        for (Map.Entry<PSUserIdentityType, String> entry : credentials.getUserIdentities().entrySet()) {
            PSUserIdentityType identityType = entry.getKey();
            MParticle.IdentityType mParticleIdentityType = Utility.Converters.convert(identityType);
            if (mParticleIdentityType != null ) {
                builder.userIdentity(mParticleIdentityType, entry.getValue());
            }
        }

        return builder.build();
    }

    @Override
    public void modifyUserIdentity(PSInternalCredentials credentials, PSDomainAuthentication.ModifyCallback callback) {
        IdentityApiRequest request = buildIdentityRequestFromCredentials(credentials);
        // Success replaces the current user; failure leaves it and both flags as they were.
        getMParticleInstance().Identity().modify(request).addSuccessListener(apiResult -> onModifySuccess(callback, apiResult)).addFailureListener(identityHttpResponse -> onModifyFailure(callback, identityHttpResponse));
    }

    @Override
    public void notificationPresented(Intent data) {
        getMParticleInstance().logNotificationOpened(data);
    }

    @Override
    public void notificationReceived(Intent data) {
        // Passes the intent to mParticle's receiver together with the module context, as the
        // system would for a broadcast.
        mpReceiver.onReceive(getContext(), data);
    }

    /**
     * Reset all authentication and local storage data.
     */
    @Override
    public synchronized void reset() {
        // The flags are cleared first, so isLoggedIn and isInitialized read false before
        // mParticle's reset runs. Clearing the features last stops later uploads.
        setUserLoggedIn(false);
        setDidInitialize(false);
        resetMParticle();
        setActiveFeatures(null);
    }

    /**
     * Calls the reset method in the 3rd party sdk lib.
     */
    public void resetMParticle() {
        MParticle.reset(getContext());
    }

    /**
     * Reset local storage of 'active features' to prevent access to services post reset.
     *
     * @param activeFeatures the set active features after initialisation.
     */
    public void setActiveFeatures(HashMap<PSFeatureFlags, Boolean> activeFeatures) {
        mActiveFeatures = activeFeatures;
    }

    /**
     * Sets a stored call back object
     *
     * @param callback the listener that receives deep links.
     */
    @Override
    public void setDeeplinkResponseListener(PlayLinkSDK.DeeplinkResponseListener callback) {
        PSModuleContentDeliveryPlatformDeepLinkHandler deepLinkHandler = getDeepLinkHandler();
        // The same handler is installed as the static proxy of both the Adjust and Singular kits,
        // so deep links from either kit reach this one callback.
        deepLinkHandler.setCallback(callback);
        AdjustKit.deeplinkResponseListenerProxy = deepLinkHandler;
        SingularKit.singularDeeplinkResponseListenerProxy = deepLinkHandler;
    }

    /**
     * Synchronize setting of the initialized flag.
     *
     * @param didInitialize should be marked as true if the module was successfully initialized.
     */
    public void setDidInitialize(boolean didInitialize) {
        mDidInitialize = didInitialize;
    }

    /**
     * Synchronize setting of the logged-in flag.
     *
     * @param loggedIn should be marked as true if the user is logged in and plugin can communicate with CDP.
     */
    public void setUserLoggedIn(boolean loggedIn) {
        mUserLoggedIn = loggedIn;
        // Keeps mCurrentUser in step with the flag, so no stale user remains after logout, a
        // failed login or reset.
        if (!loggedIn) {
            mCurrentUser = null;
        }
    }

    @SuppressLint("MParticleInitialization")
    public void startParticleSystem(MParticleOptions options) {
        // Drops any existing singleton before start, so the instance is rebuilt from these options
        // on a retry or a re-activation.
        MParticle.setInstance(null);
        MParticle.start(options);
    }

    @Override
    public void storeDeepLinkPayload(HashMap<String, String> callbackPayload) {
        mDeepLinkPayload = callbackPayload;
    }

    @Override
    public void triggerStoredDeepLinkCallback() {
        // Delivery always goes through the main thread, whichever thread calls this.
        runOnUiThread(this::activateStoredDeepLinkCallback);
    }

    /**
     * Returns current version of the SDK
     *
     * @return a string depicting the version of the SDK
     */
    @Override
    public String getVersion() { return "1.2.0.1088"; }

    @Override
    public void activatePushNotifications(String senderID, String deviceToken) {
        // The device token is passed first and the sender id second, matching
        // logPushRegistration's parameter order.
        getMParticleInstance().logPushRegistration(deviceToken,senderID);
    }

    private void startWithAPIKeyApiSecretOptionsListener(String apiKey, String apiSecret, PSActivationOptions options, PlayLinkSDK.ActivationStateListener activationStateListener, PlayLinkSDK.AttributionListener attributionListener) {
        // The builder is filled here but built only inside the DNS success callback, so mParticle
        // never starts before its hosts and certificates are known.
        MParticleOptions.Builder builder = MParticleOptions.builder(getContext())
                .environment(Utility.environmentFromOptions(options))
                .logLevel(Utility.logLevelFromOptions(options))
                .credentials(apiKey, apiSecret)
                .androidIdEnabled(true)
                .dataplan(Defaults.dataPlanId, Defaults.dataPlanVersion)
                .uploadInterval(Defaults.uploadInterval);

        if (shouldAnonymouslyAutoLogin(options)) {
            builder.identify(IdentityApiRequest.withEmptyUser().build());
        }

        // Auto-detection consults the device information service only through this Amazon OS flag.
        final MParticle.OperatingSystem targetOS = Utility.operatingSystemFromOptions(options,
                getServiceDeviceInformation().isRunningOnAmazonOS());
        builder.operatingSystem(targetOS);

        // Links mParticle's start-up identify result to onActivationSuccess and
        // onActivationFailure.
        builder.identifyTask(activationStateListenerTask(activationStateListener));
        builder.attributionListener(createMParticleAttributionListener(attributionListener));
        // Drops application state transition messages unless they mark a first run or an upgrade
        builder.batchCreationListener(new MParticleOptions.BatchCreationListener() {
            public JSONObject onBatchCreated(JSONObject batch) {
                // Example: a message with dt "ast" and neither ifr nor iu true is dropped. The
                // same message with ifr true is kept, and any other dt is kept. Entries that are
                // not JSON objects are dropped too.
                JSONArray batchEvents = batch.optJSONArray("msgs");

                if (batchEvents != null) {
                    try {
                        batch.put("msgs", batchEvents);
                    } catch (JSONException e) {
                        Log.e("Tag", e.toString());
                    }


                    try {
                        JSONArray newBatchEvents = new JSONArray();
                        for (int i = 0; i < batchEvents.length(); i++) {
                            JSONObject batchEvent = batchEvents.optJSONObject(i);
                            if ( batchEvent != null) {
                                if (!"ast".equalsIgnoreCase(batchEvent.optString("dt")) || batchEvent.optBoolean("ifr") || batchEvent.optBoolean("iu")) {
                                    newBatchEvents.put(batchEvent);
                                }
                            }
                        }
                        // Replaces "msgs" with the filtered copy in the same batch object. A batch
                        // without a "msgs" array is returned untouched.
                        batch.put("msgs", newBatchEvents);
                    } catch (JSONException e) {
                        Log.e("Tag", e.toString());
                    }
                }
                return batch;
            }
        });

        // mParticle is started only once its DNS configuration has been fetched
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.MparticleDNS).getMParticleDNSConfig(actCounter, new PSNetworkCallbackListener<String, String, PSDnsConfigurationModel>() {
            @Override
            public void onSuccess(String status, String message, PSDnsConfigurationModel dnsConfiguration) {
                // The same root and intermediate certificates are attached to every one of the
                // four domain mappings below.
                List<Certificate> certs = Arrays.asList(
                        Certificate.with("rootca", dnsConfiguration.rootCertificate),
                        Certificate.with("intca", dnsConfiguration.intermediateCertificate)
                );

                // Four hosts from the fetched configuration replace mParticle's config, events,
                // identity and alias endpoints.
                String configHost = dnsConfiguration.configHost;
                String eventHost = dnsConfiguration.eventsHost;
                String identityHost = dnsConfiguration.identityHost;
                String aliasHost = dnsConfiguration.aliasHost;

                NetworkOptions networkOptions =
                        NetworkOptions.builder()
                                .addDomainMapping(DomainMapping.configMapping(configHost, true)
                                        .setCertificates(certs)
                                        .build()
                                )
                                .addDomainMapping(DomainMapping.eventsMapping(eventHost, true)
                                        .setCertificates(certs)
                                        .build()
                                )
                                .addDomainMapping(DomainMapping.identityMapping(identityHost, true)
                                        .setCertificates(certs)
                                        .build())
                                .addDomainMapping(DomainMapping.aliasMapping(aliasHost, true)
                                        .setCertificates(certs)
                                        .build())
                                .build();

                // Modifies the builder captured from the enclosing method, so each call of
                // startWithAPIKeyApiSecretOptionsListener uses its own builder.
                builder.networkOptions(networkOptions);

                MParticleOptions options = builder.build();
                // A start here leads to the identify task and so to the activation success or
                // failure path.
                startParticleSystem(options);
            }

            @Override
            public void onFailure(String status, String message, PSDnsConfigurationModel dnsConfiguration) {
                // Without its DNS configuration mParticle cannot start: this is an activation
                // failure, retried once and then reported.
                onActivationFailure(activationStateListener, null);
            }
        });
    }

    /**
     * Fallback values for missing activation options and fixed values passed to the mParticle
     * builder.
     */
    public static class Defaults {
        public static final PSEnvironment environment = PSActivationOptions.DEFAULT_ENVIRONMENT;
        public static final PSLogLevel logLevel = PSActivationOptions.DEFAULT_LOG_LEVEL;
        public static final Integer dataPlanVersion = 1;
        public static final String dataPlanId = "playlink_1_0_data_plan";
        /**
         * Passed unchanged to MParticleOptions.Builder.uploadInterval.
         */
        public static final int uploadInterval = 10;
    }

    public static class Utility {

        public static MParticle.Environment environmentFromOptions(PSActivationOptions options) {
            // A null environment falls back to the default environment before conversion.
            PSEnvironment environment = options.getEnvironment();
            if (environment == null) {
                return Converters.convert(Defaults.environment);
            } else {
                return Converters.convert(environment);
            }
        }

        public static MParticle.LogLevel logLevelFromOptions(PSActivationOptions options) {
            // A null log level falls back to the default log level before conversion.
            PSLogLevel logLevel = options.getLogLevel();

            if (logLevel == null) {
                return Converters.convert(Defaults.logLevel);
            } else {
                return Converters.convert(logLevel);
            }
        }

        public static MParticle.OperatingSystem operatingSystemFromOptions(PSActivationOptions options, boolean isRunningOnAmazonOS) {
            // AutoDetect picks FIRE_OS only on Amazon devices. Every unmatched case also ends in
            // ANDROID.
            switch (options.getOperatingSystem()) {
                case AutoDetect:
                    if (isRunningOnAmazonOS) {
                        return MParticle.OperatingSystem.FIRE_OS;
                    }
                    return MParticle.OperatingSystem.ANDROID;
                case Android:
                    return MParticle.OperatingSystem.ANDROID;
                case FireOS:
                    return MParticle.OperatingSystem.FIRE_OS;
            }

            return MParticle.OperatingSystem.ANDROID;
        }

        public static class Converters {


            /**
             * Converts a PSLogLevel to mParticle.LogLevel
             * @param logLevel the PSLogLevel
             * @return Returns the coresponding mParticles logLevel
             */
            public static MParticle.LogLevel convert(PSLogLevel logLevel) {
                // Assert has no separate mParticle level and shares ERROR. Any value not listed,
                // including ones added to the enum later, becomes DEBUG.
                switch (logLevel) {
                    case Verbose: {
                        return MParticle.LogLevel.VERBOSE;
                    }
                    case Info: {
                        return MParticle.LogLevel.INFO;
                    }
                    case Warning: {
                        return MParticle.LogLevel.WARNING;
                    }
                    case Error: {
                        return MParticle.LogLevel.ERROR;
                    }
                    case Assert: {
                        return MParticle.LogLevel.ERROR;
                    }
                    case None: {
                        return MParticle.LogLevel.NONE;
                    }
                }

                return MParticle.LogLevel.DEBUG;
            }

            /**
             * Converts a PSUserIdentityType to mParticle's IdentityType
             *
             * @param identityType the identity type to convert
             * @return the matching mParticle identity type. null if not a supported identity type
             */
            public static MParticle.IdentityType convert(PSUserIdentityType identityType) {
                // This mapping is the exact inverse of the next converter, for example PlayerID to
                // Other3 and back. Changing one side needs the same change on the other.
                switch (identityType) {
                    case FacebookID: {
                        return MParticle.IdentityType.Facebook;
                    }
                    case GoogleID: {
                        return MParticle.IdentityType.Google;
                    }
                    case Email: {
                        return MParticle.IdentityType.Email;
                    }
                    case PhoneNumber: {
                        return MParticle.IdentityType.MobileNumber;
                    }
                    case PlayerID: {
                        return MParticle.IdentityType.Other3;
                    }
                    case AppleID: {
                        return MParticle.IdentityType.Other;
                    }
                    case PSUserIdentityTypeJalriria: {
                        return MParticle.IdentityType.CustomerId;
                    }
                    case JalriRiaGuestID: {
                        return MParticle.IdentityType.Other2;
                    }
                }

                return null;
            }

            /**
             * Converts mParticles IdentityType to a PSUserIdentityType
             *
             * @param identity the identity types to convert
             * @return a converted PSUserIdentityType. null if not a supported identity type
             */
            public static PSUserIdentityType convert(MParticle.IdentityType identity) {
                // Any mParticle identity type outside these eight returns null.
                switch (identity) {
                    case Facebook: {
                        return PSUserIdentityType.FacebookID;
                    }
                    case Google: {
                        return PSUserIdentityType.GoogleID;
                    }
                    case Email: {
                        return PSUserIdentityType.Email;
                    }
                    case MobileNumber: {
                        return PSUserIdentityType.PhoneNumber;
                    }
                    case Other3: {
                        return PSUserIdentityType.PlayerID;
                    }
                    case Other: {
                        return PSUserIdentityType.AppleID;
                    }
                    case CustomerId: {
                        return PSUserIdentityType.PSUserIdentityTypeJalriria;
                    }
                    case Other2: {
                        return PSUserIdentityType.JalriRiaGuestID;
                    }
                }

                return null;
            }

            /**
             * Returns a PSUserIdentityCredentials that was converted from a mParticleUser
             *
             * @param mParticleUser the user to create the credential object from
             */
            public static PSUserIdentityCredentials convert(MParticleUser mParticleUser) {
                PSUserIdentityCredentials credentials = PSUserIdentityCredentials.newIdentity();
                // Email identities go to the credentials' email address field instead of the
                // identity map; every other type is converted first.
                Map<MParticle.IdentityType, String> identities = mParticleUser.getUserIdentities();

                for (Map.Entry<MParticle.IdentityType, String> entry : identities.entrySet()) {
                    if (entry.getKey() == MParticle.IdentityType.Email) {
                        credentials.setEmailAddress(entry.getValue());
                    } else {
                        PSUserIdentityType psIdentityType = Converters.convert(entry.getKey());
                        credentials.addUserIdentityOfType(psIdentityType, entry.getValue());
                    }
                }

                return credentials;
            }

            /**
             * Converts a PSEnvironment to a mParticle.Environment
             *
             * @param environment the PSEnvironment to convert from
             * @return a mParticle.Environment
             */
            public static MParticle.Environment convert(PSEnvironment environment) {
                // Any environment other than Development or Production falls through to
                // AutoDetect.
                switch (environment) {
                    case Development: {
                        return MParticle.Environment.Development;
                    }
                    case Production:{
                        return MParticle.Environment.Production;
                    }
                }

                return MParticle.Environment.AutoDetect;
            }
        }
    }
}
