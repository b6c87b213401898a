/*
 * Turns coupon deep links and login-state changes into coupon validation, redemption and
 * cross-promo reward calls. Deep-link and user-state events arrive from the event bus and buffer a
 * coupon id and a cross-promo player id in the in-memory store. Once the user is logged in, the
 * buffered coupon is validated and the cross-promo pair is sent to the server. A validated coupon
 * is written to the on-disk store and reported to the optional listener and to BI. Redemption
 * reads the same buffered id, and on success clears the cross-promo data both remotely and in
 * memory.
 */
package com.jalriria.playlinksdk.system.domain_logic.coupon;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.api.PSDomainCouponListener;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSUserStateEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.utilities.CouponUtilities;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;
import com.jalriria.playlinksdk.system.utilities.StringUtilities;

import java.util.Date;
import java.util.HashMap;

public class PSDomainLogicCouponImpl implements PSDomainLogicCoupon {

    /**
     * Store keys: COUPON_PAYLOAD_KEY and the two cross-promo keys live in the in-memory store,
     * while COUPON_OBJECT_KEY lives in the on-disk store. The value under COUPON_PAYLOAD_KEY is
     * the bare coupon id string, not a whole link payload.
     */
    public static final String COUPON_PAYLOAD_KEY = "payload";
    public static final String CROSSPROMO_PLAYER_KEY = "crosspromo-player";
    public static final String CROSSPROMO_COUPON_KEY = "crosspromo-coupon";
    public static final String COUPON_OBJECT_KEY = "coupon";
    /**
     * Static, so every instance shares one login flag. It is written only by handleUserStateEvent
     * and is read to decide whether deep-link handling talks to the network right away or waits
     * for a login event.
     */
    private static boolean isLoggedIn;

    public final PSServiceEventBus mEventBusService;
    public PSNetworkService mNetworkService;
    public PSServicePersistence mServicePersistence;
    public PSServiceBi mServiceBi;
    /**
     * Stays null until setListener is called, and each callback checks for null before using it.
     * Coupon results are therefore dropped silently when nobody is listening.
     */
    public PSDomainCouponListener mListener;


    public PSDomainLogicCouponImpl(PSNetworkService networkService,
                                   PSServicePersistence servicePersistence,
                                   PSServiceEventBus eventBusService,
                                   PSServiceBi serviceBi) {
        super();
        mNetworkService = networkService;
        mServicePersistence = servicePersistence;
        mEventBusService = eventBusService;
        mServiceBi = serviceBi;
        mListener = null;
        // Registration comes last so the services are already assigned when the first event
        // arrives, and registerToEventBusEvents reads the bus through the getter.
        registerToEventBusEvents();
    }

    // PRIVATE
    private void onDeepLinkEvent(PSEvent event) {
        // The cast relies on this handler being registered only for PSDeepLinkEvent.
        // onUserStateEvent relies on the same pairing for PSUserStateEvent.
        handleDeepLinkEvent((PSDeepLinkEvent) event);
    }

    private void onUserStateEvent(PSEvent event) {
        handleUserStateEvent((PSUserStateEvent) event);
    }

    // EventBus
    private void registerToEventBusEvents() {
        PSServiceEventBus eventBus = getEventBusService();
        eventBus.register(PSDeepLinkEvent.class, this::onDeepLinkEvent);
        eventBus.register(PSUserStateEvent.class, this::onUserStateEvent);
    }

    /**
     * Fire-and-forget delete of the server-side cross-promo reward for a player. Both outcomes are
     * only logged, so callers never learn whether the delete succeeded.
     */
    public void deleteCrossPromoInfo(String playerId) {
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.CrossPromo)
                .deleteCrossPromoRewardById(playerId, new PSNetworkCallbackListener<String, String, String>() {
            @Override
            public void onFailure(String status, String message, String receivedPayload) {
                Log.d("PlaylinkSDK", "Xpromo failed to delete data. ");
            }

            @Override
            public void onSuccess(String status, String message, String receivedPayload) {
                Log.d("PlaylinkSDK", "Xpromo reward redeem, deleting old data. ");
            }
        });
    }

    @Override
    public PSDomainCouponListener getListener() {
        return mListener;
    }

    @Override
    public void setListener(PSDomainCouponListener listener) {
        mListener = listener;
    }

    @Override
    public PSCouponDataModel getCoupon() {
        // Comes from the on-disk copy written after a successful validation, not from the
        // in-memory buffer, so it can return null before any coupon has been validated.
        return restoreCouponFromDisk();
    }

    // INTERNAL METHODS
    public void handleDeepLinkEvent(PSDeepLinkEvent deeplinkEvent) {
        // couponId is filled from up to three places, and later ones win: top-level keys when
        // playerId is present, then the JSON in "_p", then top-level coupon keys. For example,
        // {"_p":"{\"couponId\":\"A\"}","couponId":"B"} ends with "B".
        String couponId = null;
        HashMap<String, String> payload = deeplinkEvent.getNotificationPayload();
        if(payload != null && !payload.isEmpty()) {
            if(payload.containsKey("playerId")) {
                // getOrDefault prefers the "couponId" spelling and falls back to "couponid" only
                // when the camel-case key is absent.
                saveCrossPromoPayloadInMemory(payload.getOrDefault("couponId", payload.get("couponid")), payload.get("playerId"));
                couponId = payload.getOrDefault("couponId", payload.get("couponid"));
            }
            // "_p" must hold a JSON object of string pairs. If it lacks a coupon key or fails to
            // parse, couponId keeps whatever an earlier step set.
            if(payload.containsKey("_p")) {
                String decodedPayload = payload.get("_p");
                Gson gson = new Gson();
                HashMap<String, String> receivedPayload = null;
                try {
                    receivedPayload = gson.fromJson(decodedPayload,
                            new TypeToken<HashMap<String, String>>(){}.getType());
                } catch (JsonSyntaxException e) {
                    // Not a JSON object of string pairs: no coupon id is read from it.
                }
                if (receivedPayload != null && (receivedPayload.containsKey("couponId") || receivedPayload.containsKey("couponid"))) {
                    couponId = receivedPayload.getOrDefault("couponId", receivedPayload.get("couponid"));
                }
                // The cross-promo pair is saved again here so the stored coupon id reflects the
                // value read from "_p" rather than only the top-level one.
                if(payload.containsKey("playerId")) {
                    saveCrossPromoPayloadInMemory(couponId, payload.get("playerId"));
                }
            }
            if (payload.containsKey("couponId") || payload.containsKey("couponid")) {
                couponId = payload.getOrDefault("couponId", payload.get("couponid"));
            }

            // A link with neither a coupon nor a player id leaves the buffered ones as they are.
            if (couponId == null && !payload.containsKey("playerId")) {
                return;
            }
            // Can store a null id when only playerId was present. The later validateCoupon then
            // finds no payload and fails with error 4000.
            savePayloadInMemory(couponId);

            // This must run after savePayloadInMemory, because validateCoupon reads the id back
            // from the in-memory store rather than from the argument. When logged out, the
            // buffered values wait for handleUserStateEvent.
            if (isLoggedIn) {
                isPlaylinkCoupon(couponId);
                storeCrossPromoInfo();
            }
        }
    }

    public void handleUserStateEvent(PSUserStateEvent userStateEvent) {
        // On login this replays whatever deep-link data was buffered while logged out. The coupon
        // is validated and the cross-promo pair is sent, and each check is made independently.
        isLoggedIn = userStateEvent.getIsUserLogged();

        if (isLoggedIn && restorePayloadFromMemory() != null) {
            isPlaylinkCoupon(restorePayloadFromMemory());
        }
        if (isLoggedIn && restorePlayerIdCrossPromoPayloadFromMemory() != null) {
            storeCrossPromoInfo();
        }
    }

    @Override
    public boolean isPlaylinkCoupon(String couponId) {
        // Validation always uses the in-memory buffered id, so the couponId parameter plays no
        // part in which coupon is checked.
        validateCoupon(new PSDomainCoupon.CouponCallback<PSCouponDataModel, PSCouponError>() {
            @Override
            public void onSuccess(PSCouponDataModel couponDataModel) {
                savePSCouponDataModelToDisk(couponDataModel);
                sendCouponBiEvent("validated",couponDataModel);

                if(getListener() != null) {
                    getListener().didReceiveCoupon(couponDataModel, null);
                }
            }

            @Override
            public void onFailure(PSCouponDataModel couponDataModel, PSCouponError couponError) {
                // Any failed validation drops the previously saved on-disk coupon, so getCoupon
                // returns null until a later validation succeeds.
                removePreviousCouponInfo();
                PSCouponDataModel errorModel = new PSCouponDataModel("error", null, couponId, null, false, null, null);
                if(getListener() != null) {
                    PSCouponError localError = CouponUtilities.PSDomainLogicCouponErrorMaker("error",couponError);
                    getListener().didReceiveCoupon(couponDataModel, localError);
                    // The failure BI event is sent only when a listener is set and the server
                    // returned a model.
                    if(couponDataModel != null) {
                        sendCouponBiEvent("validated_error",couponDataModel,couponDataModel.getError());
                    }
                }

            }
        });
        // Returns true whatever the outcome. The real result reaches the listener through the
        // callbacks above.
        return true;
    }

    @Override
    public void redeemCoupon(PSDomainCoupon.CouponCallback<PSCouponDataModel, PSCouponError> listener) {
        // Both redeem and validate need a buffered coupon id. Without one they fail right away
        // with code 4000 and a null model, and they make no network call.
        if (restorePayloadFromMemory() == null) {
            PSCouponError couponError = new PSCouponError("Coupon not valid", 4000);
            listener.onFailure(null, couponError);
            return;
        }
        // The player id is read before the request, so the success cleanup targets the player
        // buffered at request time. Only a buffered player triggers the server delete and the
        // in-memory cleanup.
        String playerId = restorePlayerIdCrossPromoPayloadFromMemory();

        mNetworkService.getNetworkServiceClient(PSNetworkDomain.Coupon)
                .redeemCouponNetworkCall(restorePayloadFromMemory(), new PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel>() {
            @Override
            public void onSuccess(String status, PSCouponError error, PSCouponDataModel couponDataModel) {
                listener.onSuccess(couponDataModel);
                sendCouponBiEvent("redeem",couponDataModel);

                if(playerId != null) {
                    deleteCrossPromoInfo(playerId);
                    removePreviousCrossPromoInfo();
                }
            }

            @Override
            public void onFailure(String status, PSCouponError error, PSCouponDataModel couponDataModel) {
                // The server status and error are wrapped by CouponUtilities before reaching the
                // caller. The BI event guards against a null model, which the success path does
                // not.
                PSCouponError localError = CouponUtilities.PSDomainLogicCouponErrorMaker(status,error);
                listener.onFailure(couponDataModel, localError);
                sendCouponBiEvent("redeem_error",couponDataModel,couponDataModel != null ? couponDataModel.getError() : null);
            }
        });
    }

    @Override
    public void validateCoupon(PSDomainCoupon.CouponCallback<PSCouponDataModel, PSCouponError> listener) {
        if (restorePayloadFromMemory() == null) {
            PSCouponError couponError = new PSCouponError("Coupon not valid", 4000);
            listener.onFailure(null, couponError);
            return;
        }

        mNetworkService.getNetworkServiceClient(PSNetworkDomain.Coupon)
                .validateCouponNetworkCall(restorePayloadFromMemory(), new PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel>() {
            @Override
            public void onSuccess(String status, PSCouponError error, PSCouponDataModel couponDataModel) {
                // Success is passed straight through with no saving or BI event. isPlaylinkCoupon
                // adds those steps in its own callback.
                listener.onSuccess(couponDataModel);
            }

            @Override
            public void onFailure(String status, PSCouponError error, PSCouponDataModel couponDataModel) {
                PSCouponError localError = CouponUtilities.PSDomainLogicCouponErrorMaker(status,error);
                listener.onFailure(couponDataModel, localError);
            }
        });
    }

    public void removePreviousCouponInfo() {
        PSKeyValueStore onDiskKVS = getServicePersistence().getOnDiskKeyValueStore();
        // Only the on-disk validated coupon is removed. The in-memory coupon id stays buffered.
        onDiskKVS.removeObjectForKey(COUPON_OBJECT_KEY);
    }

    public void removePreviousCrossPromoInfo() {
        PSKeyValueStore inMemoryKVS = getServicePersistence().getInMemoryKeyValueStore();
        inMemoryKVS.removeObjectForKey(CROSSPROMO_COUPON_KEY);
        // Both cross-promo keys are removed together so storeCrossPromoInfo never pairs a new
        // player with an old coupon. The coupon id under COUPON_PAYLOAD_KEY is left in place.
        inMemoryKVS.removeObjectForKey(CROSSPROMO_PLAYER_KEY);
    }

    public PSCouponDataModel restoreCouponFromDisk() {
        PSKeyValueStore onDiskKVS = getServicePersistence().getOnDiskKeyValueStore();
        // The cast requires the stored value to be a String. Gson.fromJson returns null for null
        // input, so a missing entry yields a null coupon.
        String couponJson = (String) onDiskKVS.objectForKey(COUPON_OBJECT_KEY);
        Gson gson = new Gson();
        return gson.fromJson(couponJson, PSCouponDataModel.class);
    }

    public String restoreCouponIdCrossPromoPayloadFromMemory() {
        PSKeyValueStore inMemoryKVS = getServicePersistence().getInMemoryKeyValueStore();
        return (String) inMemoryKVS.objectForKey(CROSSPROMO_COUPON_KEY);
    }

    public String restorePayloadFromMemory() {
        PSKeyValueStore inMemoryKVS = getServicePersistence().getInMemoryKeyValueStore();
        return (String) inMemoryKVS.objectForKey(COUPON_PAYLOAD_KEY);
    }

    public String restorePlayerIdCrossPromoPayloadFromMemory() {
        PSKeyValueStore inMemoryKVS = getServicePersistence().getInMemoryKeyValueStore();
        return (String) inMemoryKVS.objectForKey(CROSSPROMO_PLAYER_KEY);
    }

    public void saveCrossPromoPayloadInMemory(String couponId, String playerId) {
        PSKeyValueStore inMemoryKVS = getServicePersistence().getInMemoryKeyValueStore();
        // If setting the coupon id throws, the player id line is skipped too. The exception is
        // only printed, so callers carry on as if both values were saved.
        try {
            inMemoryKVS.setObjectForKey(CROSSPROMO_COUPON_KEY, couponId);
            inMemoryKVS.setObjectForKey(CROSSPROMO_PLAYER_KEY, playerId);
        } catch (UnsupportedObjectException ex) {
            ex.printStackTrace();
        }
    }

    public void savePSCouponDataModelToDisk(PSCouponDataModel coupon) {
        PSKeyValueStore onDiskKVS = getServicePersistence().getOnDiskKeyValueStore();
        try {
            // A store failure is printed and swallowed, so a successful validation still reaches
            // BI and the listener even when this write fails.
            onDiskKVS.setObjectForKey(COUPON_OBJECT_KEY, coupon);
        } catch (UnsupportedObjectException ex){
            ex.printStackTrace();
        }
    }

    public void savePayloadInMemory(String payload) {
        PSKeyValueStore inMemoryKVS = getServicePersistence().getInMemoryKeyValueStore();
        try {
            inMemoryKVS.setObjectForKey(COUPON_PAYLOAD_KEY, payload);
        } catch (UnsupportedObjectException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a flat string map for BI: action and flow first, model fields only when a model is
     * given, then domain and a BI timestamp. redemptionSuccessful is turned into text with
     * String.valueOf.
     */
    public void sendCouponBiEvent(String action, PSCouponDataModel couponDataModel) {
        HashMap<String,String> map = new HashMap<>();
        map.put("action",action);
        map.put("flow","coupons");
        if (couponDataModel !=null) {
            map.put("appId", couponDataModel.appId);
            map.put("couponId", couponDataModel.couponId);
            map.put("coupon_name", couponDataModel.couponName);
            map.put("server_payload", couponDataModel.serverPayload);
            map.put("redemption_successful", String.valueOf(couponDataModel.redemptionSuccessful));
        }
        map.put("domain", "coupon");
        map.put("timestamp", DateUtilities.convertToBiTimeStamp(new Date()));

        getServiceBi().sendClientDataToBi(map);
    }

    /**
     * Same map as the two-argument overload, plus an "error" key added only when error is
     * non-null.
     */
    public void sendCouponBiEvent(String action, PSCouponDataModel couponDataModel, String error) {
        HashMap<String,String> map = new HashMap<>();
        map.put("action",action);
        map.put("flow","coupons");
        if (couponDataModel !=null) {
            map.put("appId", couponDataModel.appId);
            map.put("couponId", couponDataModel.couponId);
            map.put("coupon_name", couponDataModel.couponName);
            map.put("server_payload", couponDataModel.serverPayload);
            map.put("redemption_successful", String.valueOf(couponDataModel.redemptionSuccessful));
        }
        if(error != null){
            map.put("error", error);
        }
        map.put("domain", "coupon");
        map.put("timestamp", DateUtilities.convertToBiTimeStamp(new Date()));

        getServiceBi().sendClientDataToBi(map);
    }

    public void storeCrossPromoInfo() {
        HashMap<String, String> storeAPIInfoPayload = new HashMap<>();
        // Either value can be null when only one of the pair was buffered. Both are put into the
        // map as they are.
        storeAPIInfoPayload.put("couponId", restoreCouponIdCrossPromoPayloadFromMemory());
        storeAPIInfoPayload.put("playerId", restorePlayerIdCrossPromoPayloadFromMemory());

        // The map goes to text through StringUtilities and is then parsed back by Gson into a
        // JsonObject, the type storeCrossPromoReward takes. Both outcomes are only logged.
        String storeAPIInfoPayloadString = StringUtilities.createApiPayload(storeAPIInfoPayload);

        getNetworkService().getNetworkServiceClient(PSNetworkDomain.CrossPromo)
                .storeCrossPromoReward(new Gson().fromJson(storeAPIInfoPayloadString, JsonObject.class), new PSNetworkCallbackListener<Boolean, String, String>() {
            @Override
            public void onFailure(Boolean status, String message, String receivedPayload) {
                Log.d("PlaylinkSDK", "receivedPayload store onFailure: " + receivedPayload);
            }

            @Override
            public void onSuccess(Boolean status, String message, String receivedPayload) {
                Log.d("PlaylinkSDK", "Xpromo stored onSuccess: " + status + " response: " + message + " code:" + receivedPayload);
            }
        });
    }

    public PSNetworkService getNetworkService() {
        return mNetworkService;
    }

    public PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    public PSServiceEventBus getEventBusService() {
        return mEventBusService;
    }

    // BI data
    public PSServiceBi getServiceBi() {
        return mServiceBi;
    }

	@Override
	public String getVersion() {
		return "1.2.0.1088";
	}
}
