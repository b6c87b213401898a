/*
 * Builds key-value payloads from deep links that arrive on two paths. Attribution callbacks reach
 * launchReceivedDeeplink with an AttributionResult or a Uri. When isNotPlaylinkProvider holds, the
 * payload goes straight to the app callback. Otherwise the payload is published as a
 * PSDeepLinkEvent and the callback gets an empty map. The constructor registers for
 * PSDeepLinkEvent, so each such event reaches handleDeepLinkEvent. That method parses the event's
 * notification intent and hands the result to the Delegate to store and trigger.
 */
package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.mparticle.AttributionResult;
import com.mparticle.kits.OnDeeplinkEventListener;
import com.mparticle.kits.OnSingularDeeplinkEventListener;
import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.utilities.NotificationsUtilities;

import java.util.HashMap;
import java.util.Map;

public class PSModuleContentDeliveryPlatformDeepLinkHandler implements OnSingularDeeplinkEventListener, OnDeeplinkEventListener {

    //region constants
    private static final String TAG = "PlaylinkSDK " + PSModuleContentDeliveryPlatformDeepLinkHandler.class.getSimpleName();
    //endregion

    //region members
    final private PSServiceEventBus mEventBus;
    private PlayLinkSDK.DeeplinkResponseListener mCallback;
    private final Delegate mDelegate;
    //endregion

    //region constructors
    public PSModuleContentDeliveryPlatformDeepLinkHandler(PlayLinkSDK.DeeplinkResponseListener callback, PSServiceEventBus eventBus, Delegate cdpModule) {
        mCallback = callback;
        mEventBus = eventBus;
        mDelegate = cdpModule;

        // Registering here means every PSDeepLinkEvent published after construction reaches this
        // handler.
        registerToEventBusEvents();
    }
    //endregion

    //region private event bus methods
    private void onDeepLinkEvent(PSEvent psEvent) {
        // The cast holds because the registration below subscribes by the PSDeepLinkEvent class.
        handleDeepLinkEvent((PSDeepLinkEvent)psEvent);
    }

    private void registerToEventBusEvents() {
        getEventBus().register(PSDeepLinkEvent.class, (PSEvent psEvent) -> { onDeepLinkEvent(psEvent); });
    }
    //endregion

    //region accessors
    public PlayLinkSDK.DeeplinkResponseListener getCallback() {
        return mCallback;
    }

    public Delegate getDelegate() {
        return mDelegate;
    }

    public PSServiceEventBus getEventBus() {
        return mEventBus;
    }
    //endregion

    //region event handling
    public void handleDeepLinkEvent(PSDeepLinkEvent deepLinkEvent) {
        Log.d(TAG, "handleDeepLinkEvent" + deepLinkEvent.toString());
        Intent notificationIntent = deepLinkEvent.getNotificationIntent();
        // Intents without data to parse, and intents carrying an "extra" extra, are ignored.
        if (notificationIntent == null || notificationIntent.hasExtra("extra")) return;

        Uri uri = notificationIntent.getData();
        // Parsing continues only when isNotPlaylinkProvider returns true for the intent's data.
        if (uri == null || !NotificationsUtilities.isNotPlaylinkProvider(uri)) return;

        HashMap<String, String> dataHashTable = new HashMap<String, String>();

        // URL starts as the whole decoded link and is replaced in the Singular branch when a _dl
        // or _android_dl key is found.
        String decodedUrl = NotificationsUtilities.decodeUri(uri);
        dataHashTable.put("URL", decodedUrl);

        if (NotificationsUtilities.isSingularLink(uri)) {
            /**
             * URL Structure of a Singular DeepLink:
             * (base_link) + ?_dl=(encoded_target_URL)&_p=(base_app_link)&(parameter_keys=parameter_values)
             *
             * For _android_dl / _dl we keep the decoded original URL as rawURL, add the deep link's
             * own query parameters and use the decoded deep link as URL.
             * Every query parameter is also stored as it is.
             */
            Uri rawUri;
            Map<String, String> queryItems = NotificationsUtilities.parseQueryItems(uri);
            for (Map.Entry<String, String> entry : queryItems.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // For ?_dl=X&_p=Y the steps run as follows. rawURL becomes the decoded current
                // URL, then X's own query items are added and URL becomes decoded X. Finally the
                // _dl and _p entries themselves are stored too.
                if (key.equalsIgnoreCase("_android_dl") || key.equalsIgnoreCase("_dl")) {
                    try {
                        dataHashTable.put("rawURL", NotificationsUtilities.decodeString(dataHashTable.get("URL")));
                        rawUri = Uri.parse(value);
                        dataHashTable.putAll(NotificationsUtilities.parseQueryItems(rawUri));
                    } catch (NullPointerException e) {
                        // invalid URL, the remaining parameters are still stored
                    }
                    decodedUrl = NotificationsUtilities.decodeString(value);
                    dataHashTable.put("URL", decodedUrl);
                }
                // Every key is stored, so a later entry overwrites a same-named key taken earlier
                // from the target link's parameters.
                dataHashTable.put(key, value);
            }
        } else {
            Map<String, String> queryItems = NotificationsUtilities.parseQueryItems(uri);
            for (Map.Entry<String, String> entry : queryItems.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                // A "URL" query key is skipped so it cannot overwrite the decoded link stored
                // above.
                if (!key.equalsIgnoreCase("URL")) {
                    dataHashTable.put(key, value);
                }
            }
        }

        // Without a delegate the built payload is dropped.
        Delegate delegate = getDelegate();
        if (delegate != null) {
            delegate.storeDeepLinkPayload(dataHashTable);
            // Storing comes first so that the triggered callback can find the payload.
            delegate.triggerStoredDeepLinkCallback();
        }
    }
    //endregion

    //region public interface methods
    public void setCallback(PlayLinkSDK.DeeplinkResponseListener callback) {
        mCallback = callback;
    }

    @Override
    public boolean launchReceivedDeeplink(AttributionResult attributionResult) {

        // A null result reports the link as not handled.
        if (attributionResult == null) return false;

        // A missing link is parsed as an empty string rather than skipped.
        String link = (attributionResult.getLink() != null) ? attributionResult.getLink() : "";
        // The "passthrough" parameter seeds the payload; a null result from extractSingularPayload
        // falls back to an empty map.
        String postback = attributionResult.getParameters().optString("passthrough");

        Uri uri = Uri.parse(link).normalizeScheme();
        HashMap<String, String> dataHashTable = NotificationsUtilities.extractSingularPayload(postback);
            if (dataHashTable == null) {
                     dataHashTable = new HashMap<String, String>();
            }

            String decodedUrl = NotificationsUtilities.decodeUri(uri);
            // URL overwrites any "URL" entry that came from the passthrough data.
            dataHashTable.put("URL", decodedUrl);

            Map<String, String> queryItems = NotificationsUtilities.parseQueryItems(uri);
            for (Map.Entry<String, String> entry : queryItems.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                if (!key.equalsIgnoreCase("URL")) {
                    dataHashTable.put(key, value);
                }
            }

        PlayLinkSDK.DeeplinkResponseListener callback = getCallback();
        // With no callback nothing is published and the link reports as not handled.
        if(callback == null) {
            return false;
        }

        if (NotificationsUtilities.isNotPlaylinkProvider(uri)) {
            // The stored delegate payload is cleared before the fresh payload goes straight to the
            // app.
            getDelegate().clearDeepLinkPayload();
            return callback.launchReceivedDeeplink(dataHashTable);
        }
        // Otherwise the payload is published on the bus and the callback gets an empty map. Its
        // return value becomes this method's result.
        PSDeepLinkEvent event = new PSDeepLinkEvent();
        event.setNotificationPayload(dataHashTable);
        getEventBus().publishEvent(event.getName(),null,event);
        return callback.launchReceivedDeeplink(new HashMap<>());
    }

    @Override
    public boolean launchReceivedDeeplink(Uri uri) {

        Log.d(TAG, "launchReceivedDeeplink: region OnAdjustDeeplinkResponseListener");

        // The whole payload comes from extractAdjustPayload; no query items are merged here.
        HashMap<String,String> dataHashTable = NotificationsUtilities.extractAdjustPayload(uri);

        PlayLinkSDK.DeeplinkResponseListener callback = getCallback();
        if(callback == null) {
            return false;
        }

        if (NotificationsUtilities.isNotPlaylinkProvider(uri)) {
            getDelegate().clearDeepLinkPayload();
            return callback.launchReceivedDeeplink(dataHashTable);
        }
        PSDeepLinkEvent event = new PSDeepLinkEvent();
        event.setNotificationPayload(dataHashTable);
        getEventBus().publishEvent(event.getName(),null,event);
        return callback.launchReceivedDeeplink(new HashMap<>());
    }
    //endregion

    //region interface
    public interface Delegate {

        /**
         * Called before a payload is handed directly to the app callback.
         */
        void clearDeepLinkPayload();

        /**
         * Receives the payload built by handleDeepLinkEvent, and triggerStoredDeepLinkCallback is
         * called right after it.
         */
        void storeDeepLinkPayload(HashMap<String, String> payload);

        void triggerStoredDeepLinkCallback();

        HashMap<String, String> getDeepLinkPayload();

    }
    //endregion

}
