/*
 * Keeps a player id taken from customer-support events on the event bus and adds it as user_id to
 * user events sent through the user-service network client. The constructor stores both services
 * and then subscribes to the bus, so the id stays null until the first such event arrives, and any
 * send before then carries a null user_id. Events go out either as a flat payload tagged with
 * doc_type or as a nested payload with user, device and app objects. Network outcomes are only
 * logged and never reported back to the caller.
 */
package com.jalriria.playlinksdk.system.services.service_user;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSCustomerSupportEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;

import okhttp3.Headers;

import java.util.HashMap;
import java.util.Map;

public class PSServiceUserImpl implements PSServiceUser {

    // Tag
    private static final String TAG = "PlaylinkSDK - PSUserService";
    /**
     * Event-name constants; the send methods take the event name as a plain String and pass it to
     * the network client unchanged.
     */
    public static final String USER_SERVICE_LOGIN_EVENT = "login";
    public static final String USER_SERVICE_LEVEL_EVENT = "level";
    public static final String USER_SERVICE_PURCHASE_EVENT = "purchase";
    public static final String USER_SERVICE_SPEND_EVENT = "spend";
    public static final String USER_SERVICE_CAMPAIGN_EVENT = "campaign";
    public static final String USER_SERVICE_CUSTOM_EVENT = "custom";

    // Services dependency
    public PSNetworkService mNetworkService;
    public PSServiceEventBus mEventBusService;

    /**
     * Null until a customer-support event sets it, and "0" when such an event carries no player
     * id.
     */
    public String mPlayerId;

    public PSServiceUserImpl(PSNetworkService networkService, PSServiceEventBus eventBusService) {

        // Store the Service references
        mNetworkService = networkService;
        mEventBusService = eventBusService;

        // Register on EventBus
        registerToEventBusEvents();
    }

    // Get the Context
    @Override
    public Context getContext() {
        // No Context is held, so callers always get null here.
        return null;
    }

    // Get the PlayLink UserService Version
    @Override
    public String getVersion() {
        return "1.2.0.1088";
    }

    public PSNetworkService getNetworkService() {
        return mNetworkService;
    }

    public PSServiceEventBus getEventBusService() {
        return mEventBusService;
    }

    // Makes sure that we listen to certain events from the EventBus...
    private void registerToEventBusEvents() {

        // Listen to 'CustomerSupportEvent' event
        getEventBusService().register(PSCustomerSupportEvent.class, event -> onCustomerSupportEvent(event));
    }

    // Handle on 'CustomerSupportEvent' event in Event Bus
    private void onCustomerSupportEvent(PSEvent event) {
        // The cast relies on the listener being registered only for PSCustomerSupportEvent.
        PSCustomerSupportEvent customerSupportEvent = (PSCustomerSupportEvent) event;
        handleCustomerSupportEventPlayerId(customerSupportEvent);
    }

    // Handle 'PSCustomerSupportEvent' and parse payload, store playerId or set it to "0".
    public void handleCustomerSupportEventPlayerId(PSCustomerSupportEvent customerSupportEvent) {
        // A null id becomes "0", but an empty id is ignored, so the previous value is kept; e.g. a
        // stored "42" followed by an event with "" still reads back "42".
        if(customerSupportEvent.getPlayerId() == null)
        {
            // Set Player ID to 0
            setPlayerId("0");
        }
        else {
            // Set Player ID if it is not empty
            if(!customerSupportEvent.getPlayerId().isEmpty()) {
                setPlayerId(customerSupportEvent.getPlayerId());
            }
        }
    }

    // Set PlayerId
    public void setPlayerId(String playerId)
    {
        mPlayerId = playerId;
    }

    // Get PlayerId
    public String getPlayerId()
    {
        return mPlayerId;
    }

    // Send ServiceLogin event to the User Service
    @Override
    public void sendUserServiceLoginEvent(final String event, HashMap<String,String> user, HashMap<String,String> device, HashMap<String,String> app) {

        HashMap<String,String> extras = new HashMap<String, String>();
        if(extras.get("action") != null) {
            String value = extras.get("action");
            extras.remove("action");
            extras.put("app_action", value);
        }

        // user_id is the only extra added at the top level of the payload, beside the user, device
        // and app objects.
        extras.put("user_id", getPlayerId());

        final JsonObject payload = createComplexPayload(user, device, app, extras);

        // The callback only logs: success logs the Boolean result and failure logs the response
        // body, and nothing is retried.
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.UserService).userServiceEvent(event, payload, new PSNetworkCallbackListener<Boolean, String, Headers>() {
            @Override
            public void onSuccess(Boolean result, String response, Headers headers) {
                Log.d(TAG, "User ServiceLogin event " + event + ": " + result);
            }

            @Override
            public void onFailure(Boolean result, String response, Headers headers) {
                Log.d(TAG, "User ServiceLogin event " + event + " onFailure: " + response);
            }
        });
    }

    /**
     * Example: user {name:a}, device {os:x}, app empty and extras {user_id:7} give
     * {"user":{"name":"a"},"device":{"os":"x"},"app":{},"user_id":"7"}. Extras are added last, so
     * an extras key named user, device or app replaces that nested object.
     */
    public JsonObject createComplexPayload(HashMap<String,String> user, HashMap<String,String> device, HashMap<String,String> app, HashMap<String,String> extras) {
        final JsonObject userObj = new JsonObject();
        final JsonObject deviceObj = new JsonObject();
        final JsonObject appObj = new JsonObject();
        JsonObject data = new JsonObject();
        // With null extras the result is an empty object, not the nested structure.
        if(extras == null) {
            return userObj;
        }
        for(Map.Entry<String,String> jsonEntry :user.entrySet())
        {
            userObj.addProperty(jsonEntry.getKey(),jsonEntry.getValue());
        }
        for(Map.Entry<String,String> jsonEntry :device.entrySet())
        {
            deviceObj.addProperty(jsonEntry.getKey(),jsonEntry.getValue());
        }
        for(Map.Entry<String,String> jsonEntry :app.entrySet())
        {
            appObj.addProperty(jsonEntry.getKey(),jsonEntry.getValue());
        }

        data.add("user", userObj);
        data.add("device", deviceObj);
        data.add("app", appObj);

        for(Map.Entry<String,String> jsonEntry :extras.entrySet()) {
            data.addProperty(jsonEntry.getKey(),jsonEntry.getValue());
        }
        return data;
    }

    // Send User events to the User Service
    @Override
    public void sendUserServiceEvent(final String event, HashMap<String,String> extras) {

        // These puts write into the caller's map, so the caller sees both keys afterwards and
        // loses any earlier user_id or doc_type values there.
        extras.put("user_id", getPlayerId());
        extras.put("doc_type", "user_data");

        JsonObject payload = createPayload(extras);

        getNetworkService().getNetworkServiceClient(PSNetworkDomain.UserService).userServiceEvent(event, payload, new PSNetworkCallbackListener<Boolean, String, Headers>() {
            @Override
            public void onSuccess(Boolean result, String response, Headers headers) {
                Log.d(TAG, "User Service event " + event + ": " + result);
            }

            @Override
            public void onFailure(Boolean result, String response, Headers headers) {
                Log.d(TAG, "User Service event " + event + " onFailure: " + response);
            }
        });
    }

    /**
     * Each entry becomes a top-level string property, and Gson stores a null value as JSON null;
     * null extras yield an empty object.
     */
    public JsonObject createPayload(HashMap<String,String> extras) {

        JsonObject payload = new JsonObject();
        if(extras == null) {
            return payload;
        }

        for(Map.Entry<String,String> jsonEntry :extras.entrySet())
        {
            payload.addProperty(jsonEntry.getKey(),jsonEntry.getValue());
        }

        return payload;
    }

}
