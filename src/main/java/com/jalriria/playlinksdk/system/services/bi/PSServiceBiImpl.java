/*
 * Builds one JSON body per call from the caller's data plus fixed fields, then hands it to the BI
 * network helper, which reports the outcome only to the log. The game session id and Unity version
 * are kept from their setters and sent as they stand, null until set. The install id is created on
 * the first send and read back from the on-disk store on every later one.
 */
package com.jalriria.playlinksdk.system.services.bi;

import android.util.Log;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;

/**
 * Sends client data to the BI endpoint, together with the install id, the game session id, the
 * Unity package version and the device's and app's details.
 */
public class PSServiceBiImpl implements PSServiceBi {

    private static final String TAG = "PlaylinkSDK - PSServiceBi";
    public static final String INSTALL_ID_KEY = "bi_install_id";

    public final PSNetworkService mNetworkService;
    public final PSServiceDeviceInformation mServiceDeviceInformation;
    public final PSServiceEventBus mEventBus;
    public final PSServicePersistence mServicePersistence;
    public String mGameSessionId;
    public String mUnityVersion;

    public PSServiceBiImpl(PSNetworkService networkService, PSServiceDeviceInformation serviceDeviceInformation, PSServiceEventBus eventBus, PSServicePersistence servicePersistence) {
        mNetworkService = networkService;
        mServiceDeviceInformation = serviceDeviceInformation;
        mEventBus = eventBus;
        mServicePersistence = servicePersistence;
    }

    @Override
    public void sendClientDataToBi(HashMap<String, String> data) {
        JsonObject json = new JsonObject();
        // Caller keys go in first, so a caller key named install_id, game_session_id,
        // unity_version or device is overwritten by the fixed fields below.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            json.addProperty(entry.getKey(), entry.getValue());
        }
        json.addProperty("install_id", getInstallId());
        // A session id or Unity version that was never set is added as a JSON null.
        json.addProperty("game_session_id", mGameSessionId);
        json.addProperty("unity_version", mUnityVersion);
        JsonObject device = new JsonObject();
        // Device and app details share one nested device object, so an app key equal to a device
        // key would replace it; with PSServiceDeviceInformationImpl the keys are os, os_version,
        // manufacturer, model, bundle_id and app_version.
        mServiceDeviceInformation.getDeviceInformation().forEach(device::addProperty);
        mServiceDeviceInformation.getAppInformation().forEach(device::addProperty);
        json.add("device", device);

        // The send is asynchronous and nothing is returned to the caller; both outcomes are only
        // written to the log.
        mNetworkService.getNetworkServiceClient(PSNetworkDomain.BI).sendDataToTheBi(json, new PSNetworkCallbackListener<Boolean, String, Headers>() {
            @Override
            public void onSuccess(Boolean result, String message, Headers headers) {
                // Logs the caller's action value, which is null when data has no action key.
                Log.d(TAG, "BI data sent: " + data.get("action"));
            }

            @Override
            public void onFailure(Boolean result, String message, Headers headers) {
                Log.d(TAG, "BI data not sent: " + message);
            }
        });
    }

    /**
     * An id made once per install and kept on disk.
     */
    private String getInstallId() {
        PSKeyValueStore store = mServicePersistence.getOnDiskKeyValueStore();
        // The first call stores a random UUID string and every later call reads the same value
        // back; the cast below relies on the stored value being that String.
        Object installId = store.objectForKey(INSTALL_ID_KEY);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            store.setObjectForKey(INSTALL_ID_KEY, installId);
        }
        return (String) installId;
    }

    @Override
    public void setGameSessionId(String gameSessionId) {
        mGameSessionId = gameSessionId;
    }

    @Override
    public void setUnityVersion(String unityVersion) {
        mUnityVersion = unityVersion;
    }
}
