/*
 * Bridges PlayLink SDK activation to the Unity player along two paths. activateFromUnity wraps
 * Unity-side listener objects, encodes SDK results and errors to strings, and hands them straight
 * to those listeners. activateFromNative instead reads the activation options and the target
 * GameObject and method names from string resources, then posts results through UnitySendMessage.
 * Resource names come from getConstant, which picks a platform infix from the device's
 * manufacturer and model. MessagingUtilities does not deliver messages directly: it routes them
 * through onRunnableReceived, which keeps them in a shared static buffer until
 * triggerStoredActivationEvents marks the binding ready and replays them in arrival order.
 */
package com.jalriria.playlinksdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PlayLinkUnityProxyActivator {
    private static final String TAG = "PlayLinkUnityProxyActivator";
    /**
     * Pending deliveries queued before the Unity binding is ready. It is only touched while
     * holding the class lock, through onRunnableReceived and triggerStoredActivationEvents.
     */
    private static final List<Runnable> sRunnableBuffer = new ArrayList<>();
    /**
     * Set to true in triggerStoredActivationEvents and never reset in this class. From then on
     * every runnable runs on the calling thread instead of being buffered.
     */
    private static boolean sUnityBindingInitialized = false;

    /**
     * Activate from native
     */
    public static void activateFromNative() {
        // Without a current Unity activity this returns without activating anything. Otherwise the
        // application context is passed on, so the listeners built by the overload capture it
        // rather than the activity.
        Activity unityActivity = UnityPlayer.currentActivity;

        if (unityActivity == null) {
            return;
        }

        PlayLinkUnityProxyActivator.activateFromNative(unityActivity.getApplicationContext());
    }

    /**
     * Activates the SDK with options decoded from optionsStr and wraps each Unity listener in an
     * SDK listener that encodes results and errors to strings via Converters. Any of the four
     * Unity listeners may be null. In that case its events are only logged, the deeplink callback
     * answers false, and the installation callbacks answer false and null. Unlike
     * activateFromNative, this passes an installation listener to the SDK and calls the Unity
     * listeners directly, without the runnable buffer.
     */
    public static void activateFromUnity(
            String optionsStr,
            PlayLinkUnityProxy.ActivationStateListener callbackListener,
            PlayLinkUnityProxy.InstallationListener installationListener,
            PlayLinkUnityProxy.AttributionListener attributionListener,
            PlayLinkUnityProxy.DeepLinkResponseListener deepLinkResponseListener
    ) {
        /* -------- Activation State Listener -------- */
        PlayLinkSDK.ActivationStateListener unitySDKActivationStateListener = new PlayLinkSDK.ActivationStateListener() {
            @Override
            public void onFailure(PSAuthenticationError error) {
                Log.v(PlayLinkUnityProxyActivator.TAG, String.format("%s::ActivationStateListener::onFailure", PlayLinkUnityProxyActivator.TAG));
                // Listener call on Unity Side if passed over
                if (callbackListener != null) {
                    String authenticationErrorString = Converters.encodeAuthenticationError(error);
                    callbackListener.onFailure(authenticationErrorString);
                }
            }

            @Override
            public void onSuccess() {
                Log.v(PlayLinkUnityProxyActivator.TAG, String.format("%s::ActivationListener::onSuccess", PlayLinkUnityProxyActivator.TAG));

                Activity unityActivity = UnityPlayer.currentActivity;
                // The package version is read and set only when a Unity activity exists. Without
                // one, only the Unity callback fires.
                if (unityActivity != null) {
                    // unity player version
                    String unityPlayerVersion = PlayLinkUnityProxyActivator.readString(unityActivity.getApplicationContext(), PlayLinkUnityProxyActivator.getConstant(Constants.UnityPackageVersion.PLAYLINK_UNITY_PACKAGE_VERSION));
                    PlayLinkSDK.game().setPlaylinkUnityVersion(unityPlayerVersion);
                    Log.v(PlayLinkUnityProxyActivator.TAG, String.format("%s::ActivationListener::onSuccess -> Playlink unity package version is : %s", PlayLinkUnityProxyActivator.TAG, unityPlayerVersion));
                }

                // Listener call on Unity Side if passed over
                if (callbackListener != null) {
                    callbackListener.onSuccess();
                }
            }
        };

        /* -------- Activation Attribution Listener -------- */
        PlayLinkSDK.AttributionListener unitySDKAttributionListener = new PlayLinkSDK.AttributionListener() {
            @Override
            public void onFailure(PSAttributionError error) {
                Log.v(PlayLinkUnityProxyActivator.TAG, String.format("%s::AttributionListener::onFailure", PlayLinkUnityProxyActivator.TAG));
                // Listener call on Unity Side if passed over
                if (attributionListener != null) {
                    String attributionErrorString = Converters.encodeAttributionError(error);
                    attributionListener.onFailure(attributionErrorString);
                }
            }

            @Override
            public void onSuccess(PSAttributionResult result) {
                Log.v(PlayLinkUnityProxyActivator.TAG, String.format("%s::AttributionListener::onSuccess", PlayLinkUnityProxyActivator.TAG));
                // Listener call on Unity Side if passed over
                if (attributionListener != null) {
                    String attributionResultString = Converters.encodeAttributionResult(result);
                    attributionListener.onSuccess(attributionResultString);
                }
            }
        };

        /* -------- Deeplink Listener -------- */
        PlayLinkSDK.DeeplinkResponseListener deeplinkResponseListener = deeplinkArgs -> {
            Log.v(TAG, String.format("%s::DeeplinkResponseListener::launchReceivedDeeplink", TAG));

            // Listener call on Unity Side if passed over
            if (deepLinkResponseListener != null) {
                // The deeplink argument map is serialized as a JSON object string, and Unity's
                // boolean answer becomes the SDK listener's result.
                return deepLinkResponseListener.onDeepLink(new JSONObject(deeplinkArgs).toString());
            }
            
            // With no Unity listener the deeplink is reported as not handled.
            return false;
        };

        /* -------- Installation Listener -------- */
        PlayLinkSDK.InstallationListener unitySDKInstallationListener = new PlayLinkSDK.InstallationListener() {
            @Override
            public boolean isNewInstall() {
                Log.v(PlayLinkUnityProxyActivator.TAG, String.format("%s::InstallationListener::isNewInstall", PlayLinkUnityProxyActivator.TAG));

                if (installationListener != null) {
                    int ret = installationListener.isNewInstall();
                    // Unity answers with an int, and any nonzero value means a new install: 1 or
                    // -1 give true, and only 0 gives false.
                    boolean result = ret != 0;
                    Log.v(PlayLinkUnityProxyActivator.TAG, String.format("%s::InstallationListener::isNewInstall result = " + result, PlayLinkUnityProxyActivator.TAG));
                    return result;
                }

                return false;
            }

            @Override
            public Date newInstallDate() {
                Log.v(PlayLinkUnityProxyActivator.TAG, String.format("%s::InstallationListener::newInstallDate", PlayLinkUnityProxyActivator.TAG));

                if (installationListener != null) {
                    long timestamp = installationListener.newInstallDate();
                    // Unity supplies seconds while Date takes milliseconds since the epoch, so
                    // 86400 becomes 86400000 ms.
                    return new Date(timestamp * 1000L);
                }

                // With no Unity listener, no install date is reported.
                return null;
            }
        };

        // This is the five-argument form, with the installation listener placed before the state
        // listener, unlike the four-argument call in activateFromNative.
        PlayLinkSDK.activateWithOptionsAndStateListener(
                Converters.decodePSActivationOptions(optionsStr),
                unitySDKInstallationListener,
                unitySDKActivationStateListener,
                unitySDKAttributionListener,
                deeplinkResponseListener);
    }

    /**
     * Prefixes the key with com_playlink_ and a platform infix chosen by isRunningOnAmazonOS. For
     * example, activation_options becomes com_playlink_android_activation_options on a device that
     * fails that check.
     */
    static String getConstant(String key) {
        return String.format("com_playlink_%s_%s", isRunningOnAmazonOS() ? "amazon" : "android", key);
    }

    /**
     * Runs the runnable on the calling thread and ignores null, so a null entry in the buffer is
     * skipped rather than throwing.
     */
    public static void handleRunnable(Runnable runnable) {
        Log.d(TAG, "Trying to run a runnable ");
        if (runnable == null) {
            return;
        }

        runnable.run();
    }

    /**
     * True only when the manufacturer matches exactly and the model is either the exact checked
     * name or begins with KF. Both comparisons are case-sensitive.
     */
    private static boolean isRunningOnAmazonOS() {
        return Build.MANUFACTURER.equals("Amazon") &&
                (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }

    /**
     * Every outgoing Unity message passes through here. Before the binding is initialized the
     * runnable is appended to the buffer in arrival order; afterwards it runs immediately on the
     * caller's thread.
     */
    public static synchronized void onRunnableReceived(Runnable runnable) {
        if (sUnityBindingInitialized) {
            handleRunnable(runnable);
        } else {
            Log.d(TAG, "Adding runnable to pending buffer since Unity binding is uninitialized.");
            sRunnableBuffer.add(runnable);
        }
    }

    /**
     * Reads a string resource indirectly, looking up its id by name.
     * @param context Any android context
     * @param resourceName The name of the resource
     * @return The value of the string resource
     */
    @SuppressLint("DiscouragedApi")
    private static String readString(Context context, String resourceName) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the app package has no string of that name, and getString
        // then throws Resources.NotFoundException. Every name built by getConstant that gets read
        // must therefore be defined as a string resource.
        int resourceId = resources.getIdentifier(resourceName, "string", context.getPackageName());

        return resources.getString(resourceId);
    }

    /**
     * Marks the Unity binding ready and replays the buffer in the order the runnables were added,
     * removing each one only after it has run.
     */
    public static synchronized void triggerStoredActivationEvents() {
        Log.v(TAG, String.format("%s::triggerStoredActivationEvents", TAG));

        // Both this and onRunnableReceived hold the class lock, so a runnable from another thread
        // waits for the drain to end and then runs at once; one from a runnable being drained
        // sees the flag already set and runs immediately instead of being added mid-iteration.
        PlayLinkUnityProxyActivator.sUnityBindingInitialized = true;
        Iterator<Runnable> iterator = sRunnableBuffer.iterator();
        // If a buffered runnable throws, the loop ends there with that entry and all later ones
        // still in the buffer, while the flag stays set.
        while (iterator.hasNext()) {
            PlayLinkUnityProxyActivator.handleRunnable(iterator.next());
            iterator.remove();
        }
    }

    /**
     * Activates the SDK using only string resources: the options JSON plus, for each event, a
     * GameObject name and a method name, all looked up through getConstant. Each callback reads
     * its resource names when it fires, using the captured context, and forwards through
     * MessagingUtilities. No installation listener is passed, and the deeplink callback answers
     * false to the SDK after forwarding.
     */
    public static void activateFromNative(Context context) {
 
       /* -------- Activation State Listener -------- */
        PlayLinkSDK.ActivationStateListener unitySDKActivationStateListener = new PlayLinkSDK.ActivationStateListener() {
            @Override
            public void onFailure(PSAuthenticationError error) {
                Log.v(PlayLinkUnityProxyActivator.TAG, String.format("%s::ActivationListener::onFailure", PlayLinkUnityProxyActivator.TAG));

                MessagingUtilities.sendSDKActivationFailureToUnity(
                        readString(context, PlayLinkUnityProxyActivator.getConstant(Constants.Activation.FAILURE_GAME_OBJECT)),
                        readString(context, PlayLinkUnityProxyActivator.getConstant(Constants.Activation.FAILURE_CALLBACK_METHOD)),
                        error);
            }

            @Override
            public void onSuccess() {
                Log.v(PlayLinkUnityProxyActivator.TAG, String.format("%s::ActivationListener::onSuccess", PlayLinkUnityProxyActivator.TAG));

                // unity player version
                String unityPlayerVersion = PlayLinkUnityProxyActivator.readString(context, PlayLinkUnityProxyActivator.getConstant(Constants.UnityPackageVersion.PLAYLINK_UNITY_PACKAGE_VERSION));
                // Here the version is read and set on every success, because the context is
                // captured up front instead of depending on a current Unity activity.
                PlayLinkSDK.game().setPlaylinkUnityVersion(unityPlayerVersion);
                Log.v(PlayLinkUnityProxyActivator.TAG, String.format("%s::ActivationListener::onSuccess -> Playlink unity package version is: %s", PlayLinkUnityProxyActivator.TAG, unityPlayerVersion));

                // The version has already been set on the SDK by the time the success message is
                // queued.
                MessagingUtilities.sendSDKActivationSuccessToUnity(
                        readString(context, PlayLinkUnityProxyActivator.getConstant(Constants.Activation.SUCCESS_GAME_OBJECT)),
                        readString(context, PlayLinkUnityProxyActivator.getConstant(Constants.Activation.SUCCESS_CALLBACK_METHOD)));
            }
        };

        /* -------- Activation Attribution Listener -------- */
        PlayLinkSDK.AttributionListener unitySDKAttributionListener = new PlayLinkSDK.AttributionListener() {
            @Override
            public void onFailure(PSAttributionError error) {
                Log.v(PlayLinkUnityProxyActivator.TAG, String.format("%s::AttributionListener::onFailure", PlayLinkUnityProxyActivator.TAG));

                MessagingUtilities.sendSDKAttributionFailureToUnity(
                        readString(context, PlayLinkUnityProxyActivator.getConstant(Constants.Attribution.FAILURE_GAME_OBJECT)),
                        readString(context, PlayLinkUnityProxyActivator.getConstant(Constants.Attribution.FAILURE_CALLBACK_METHOD)),
                        error);
            }

            @Override
            public void onSuccess(PSAttributionResult result) {
                Log.v(PlayLinkUnityProxyActivator.TAG, String.format("%s::AttributionListener::onSuccess", PlayLinkUnityProxyActivator.TAG));
    
                MessagingUtilities.sendSDKAttributionSuccessToUnity(
                        readString(context, PlayLinkUnityProxyActivator.getConstant(Constants.Attribution.SUCCESS_GAME_OBJECT)),
                        readString(context, PlayLinkUnityProxyActivator.getConstant(Constants.Attribution.SUCCESS_CALLBACK_METHOD)),
                        result);
            }
        };


        /* -------- Deeplink Listener -------- */
        PlayLinkSDK.DeeplinkResponseListener deeplinkResponseListener = deeplinkArgs -> {
            Log.v(TAG, String.format("%s::DeeplinkResponseListener::launchReceivedDeeplink", TAG));
            
            MessagingUtilities.sendSDKDeeplinkResponseToUnity(
                    readString(context, PlayLinkUnityProxyActivator.getConstant(Constants.DeepLink.GAME_OBJECT)),
                    readString(context, PlayLinkUnityProxyActivator.getConstant(Constants.DeepLink.CALLBACK_METHOD)),
                    deeplinkArgs);
            
            // The message is only queued for Unity, not answered, so the SDK always sees false
            // from this path.
            return false;
        };

        // Options come from the resource named by Constants.Activation.OPTIONS, for example
        // com_playlink_android_activation_options. This call omits the installation listener.
        PlayLinkSDK.activateWithOptionsAndStateListener(Converters.decodePSActivationOptions(readString(context, PlayLinkUnityProxyActivator.getConstant(Constants.Activation.OPTIONS))), unitySDKActivationStateListener, unitySDKAttributionListener, deeplinkResponseListener);
    }

        
    /**
     * Keys passed to getConstant, each becoming com_playlink_ plus a platform infix plus the key.
     * Renaming a key requires renaming the matching string resource.
     */
    static class Constants {
        static class Activation {
            static final String OPTIONS = "activation_options";
            static final String SUCCESS_GAME_OBJECT = "activation_success_game_object";
            static final String SUCCESS_CALLBACK_METHOD = "activation_success_callback_method";
            static final String FAILURE_GAME_OBJECT = "activation_failure_game_object";
            static final String FAILURE_CALLBACK_METHOD = "activation_failure_callback_method";
        }

        static class Attribution {
            static final String SUCCESS_GAME_OBJECT = "attribution_success_game_object";
            static final String SUCCESS_CALLBACK_METHOD = "attribution_success_callback_method";
            static final String FAILURE_GAME_OBJECT = "attribution_failure_game_object";
            static final String FAILURE_CALLBACK_METHOD = "attribution_failure_callback_method";
        }

        static class DeepLink {
            static final String GAME_OBJECT = "deeplink_game_object";
            static final String CALLBACK_METHOD = "deeplink_callback_method";
        }

        static class UnityPackageVersion {
            static final String PLAYLINK_UNITY_PACKAGE_VERSION = "playlink_unity_package_version";
        }
    }

    /**
     * Turns SDK events into strings and queues them for UnitySendMessage. Each sender checks both
     * target names before encoding anything.
     */
    static class MessagingUtilities {
        private static final String TAG = "MessagingUtilities";

        private static boolean isNullOrBlank(String value) {
            // Only null and the empty string count as blank, so a name made of spaces passes and
            // is sent as it is.
            return (value == null || value.isEmpty());
        }

        // Unity Activation
        public static void sendSDKActivationSuccessToUnity(String gameObjectName, String callbackToCall) {
            if (isNullOrBlank(gameObjectName)) {
                Log.d(TAG, "There is no Unity GameObject registered in the PlayLink.xml configuration file to receive SDK Activation Success event messages. Not sending the message to the Unity Player.");
                return;
            }

            if (isNullOrBlank(callbackToCall)) {
                Log.d(TAG, "There is no Unity callback method name registered in the PlayLink.xml configuration file to receive SDK Activation Success event messages. Not sending the message to the Unity Player.");
                return;
            }

            // No result is passed for a success triggered event
            String result = "";
            MessagingUtilities.sendToUnity(gameObjectName, callbackToCall, result);
        }

        public static void sendSDKActivationFailureToUnity(String gameObjectName, String callbackToCall, PSAuthenticationError error) {
            if (isNullOrBlank(gameObjectName)) {
                Log.d(TAG, "There is no Unity GameObject registered in the PlayLink.xml configuration file to receive SDK Activation Failure event messages. Not sending the message to the Unity Player.");
                return;
            }

            if (isNullOrBlank(callbackToCall)) {
                Log.d(TAG, "There is no Unity callback method name registered in the PlayLink.xml configuration file to receive SDK Activation Failure event messages. Not sending the message to the Unity Player.");
                return;
            }

            // The error is encoded only after both names pass, so nothing is converted when no
            // target is configured.
            String result = Converters.encodeAuthenticationError(error);
            MessagingUtilities.sendToUnity(gameObjectName, callbackToCall, result);
        }

        // Unity Attribution
        public static void sendSDKAttributionSuccessToUnity(String gameObjectName, String callbackToCall, PSAttributionResult attributionResult) {
            if (isNullOrBlank(gameObjectName)) {
                Log.d(TAG, "There is no Unity GameObject registered in the PlayLink.xml configuration file to receive Attribution Success event messages. Not sending the message to the Unity Player.");
                return;
            }

            if (isNullOrBlank(callbackToCall)) {
                Log.d(TAG, "There is no Unity callback method name registered in the PlayLink.xml configuration file to receive Attribution Success event messages. Not sending the message to the Unity Player.");
                return;
            }

            String result = Converters.encodeAttributionResult(attributionResult);
            MessagingUtilities.sendToUnity(gameObjectName, callbackToCall, result);
        }

        public static void sendSDKAttributionFailureToUnity(String gameObjectName, String callbackToCall, PSAttributionError error) {
            if (isNullOrBlank(gameObjectName)) {
                Log.d(TAG, "There is no Unity GameObject registered in the PlayLink.xml configuration file to receive Attribution Failure event messages. Not sending the message to the Unity Player.");
                return;
            }

            if (isNullOrBlank(callbackToCall)) {
                Log.d(TAG, "There is no Unity callback method name registered in the PlayLink.xml configuration file to receive Attribution Failure event messages. Not sending the message to the Unity Player.");
                return;
            }

            String result = Converters.encodeAttributionError(error);
            MessagingUtilities.sendToUnity(gameObjectName, callbackToCall, result);
        }

        // Deeplinks
        private static void sendSDKDeeplinkResponseToUnity(String gameObjectName, String callbackToCall, HashMap<String, String> deepLinkResponse) {
            if (isNullOrBlank(gameObjectName)) {
                Log.d(TAG, "There is no Unity GameObject registered in the PlayLink.xml configuration file to receive SDK Deeplink event messages. Not sending the message to the Unity Player.");
                return;
            }

            if (isNullOrBlank(callbackToCall)) {
                Log.d(TAG, "There is no Unity callback method name registered in the PlayLink.xml configuration file to receive SDK Deeplink event messages. Not sending the message to the Unity Player.");
                return;
            }

            // The map's entries become one JSON object string, which the Unity callback receives
            // as its single argument.
            final String result = new JSONObject(deepLinkResponse).toString();
            MessagingUtilities.sendToUnity(gameObjectName, callbackToCall, result);
        }

        /**
         * Sends a message to Unity - All calls to Unity should be done through this method.
         * This method will post the message to the main thread of the Unity Application.
         * If PlayLink SDK receives an event (callback) before Unity is initialised, the callback will be stored
         * and posted once Unity has initialised.
         *
         * @param gameObjectName The name of the GameObject we want to call.
         * @param callbackToCall The name of the Callback Method we want to invoke.
         * @param result         The response data we want to pass to Unity.
         */

        private static void sendToUnity(String gameObjectName, String callbackToCall, String result) {
            Log.d(TAG, "Sending message to " + gameObjectName + ":" + callbackToCall);
            // The Unity activity is looked up when the runnable runs, not when the message is
            // created. A buffered message therefore goes to whichever activity exists at drain
            // time, and is dropped without a log if there is none.
            PlayLinkUnityProxyActivator.onRunnableReceived(() -> {
                Activity unityActivity = UnityPlayer.currentActivity;

                if (unityActivity == null) {
                    return;
                }

                // UnitySendMessage is posted to the activity's UI thread, so it runs after this
                // runnable returns rather than inside the drain loop.
                unityActivity.runOnUiThread(() -> {
                    UnityPlayer.UnitySendMessage(gameObjectName, callbackToCall, result);
                });
            });
        }
    }
}
