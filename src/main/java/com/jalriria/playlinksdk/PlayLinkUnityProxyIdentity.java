/*
 * Bridges identity requests to PlayLinkSDK.identity(). Each of the three extra methods takes a
 * small callback interface whose OnSuccess and OnFailure carry only a Boolean or a String. It
 * wraps that in an IdentityCallback and hands it to the matching interface method at the bottom,
 * which forwards to the SDK. The result arrives whenever the SDK invokes the IdentityCallback:
 * each outcome is logged first and then passed on if a callback object was supplied. Failures are
 * reduced to a string through Converters.encodeIdentityError, so the caller never receives the
 * PSIdentityError object itself.
 */
package com.jalriria.playlinksdk;

import android.util.Log;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainIdentity;
import com.jalriria.playlinksdk.errors.PSIdentityError;

public class PlayLinkUnityProxyIdentity implements PSDomainIdentity {

    public interface IdentifyByEmailBooleanCallback {
        void OnSuccess(Boolean result);
        void OnFailure(String result);
    }

    public void identifyByEmail(String identifyEmail, final IdentifyByEmailBooleanCallback unityCallObject) {
        // The caller's object may be null: the request still runs, and its outcome is only logged.
        identifyByEmail(identifyEmail, new IdentityCallback<Boolean, PSIdentityError>() {
            @Override
            public void onSuccess(Boolean data) {
                Log.d("Unity","Unity-identifyByEmail result: " + data);
                if(unityCallObject != null) unityCallObject.OnSuccess(data);
            }

            @Override
            public void onFailure(Boolean data, PSIdentityError e) {
                Log.d("Unity","Unity-identifyByEmail result: " + e.getMessage());
                // The Boolean data argument is ignored on failure; only the encoded error string
                // reaches the caller.
                if(unityCallObject != null) unityCallObject.OnFailure(Converters.encodeIdentityError(e));
            }
        });
    }

    // Customized method wrapper to have unity callable items
    public interface ValidateEmailStringCallback {
        void OnSuccess(String result);
        void OnFailure(String result);
    }

    // Customized method wrapper to have unity callable items
    public void validateEmail(String email, String otpCode, String appId, final ValidateEmailStringCallback unityCallObject) {

        // Same wrapping as identifyByEmail, but the success value is a String. The data string
        // passed with a failure is logged but not forwarded.
        validateEmail( email,  otpCode,  appId, new IdentityCallback<String, PSIdentityError>() {
            @Override
            public void onSuccess(String data) {
                Log.d("Unity","Unity-identifyByEmail result: " + data);
                if(unityCallObject != null) unityCallObject.OnSuccess(data);
            }

            @Override
            public void onFailure(String data, PSIdentityError e) {
                Log.d("Unity","Unity-identifyByEmail result: " + e.getMessage());
                Log.d("Unity","Unity-identifyByEmail result string: " + data);
                if(unityCallObject != null) unityCallObject.OnFailure(Converters.encodeIdentityError(e));
            }
        });
    }

    // Customized method wrapper to have unity callable items
    public interface ValidateIdentityStringCallback {
        void OnSuccess(String result);
        void OnFailure(String result);
    }

    // Customized method wrapper to have unity callable items
    public void validateIdentity(final ValidateIdentityStringCallback unityCallObject) {
        // Takes no input beyond the callback; the SDK decides what to validate. The result is
        // delivered exactly as in validateEmail.
        validateIdentity(new IdentityCallback<String, PSIdentityError>() {
            @Override
            public void onSuccess(String data) {
                Log.d("Unity","Unity-identifyByEmail result: " + data);
                if(unityCallObject != null) unityCallObject.OnSuccess(data);
            }

            @Override
            public void onFailure(String data, PSIdentityError e) {
                Log.d("Unity","Unity-identifyByEmail result: " + e.getMessage());
                Log.d("Unity","Unity-identifyByEmail result string: " + data);
                if(unityCallObject != null) unityCallObject.OnFailure(Converters.encodeIdentityError(e));
            }
        });
    }

    @Override
    public void identifyByEmail(String identifyEmail, IdentityCallback<Boolean, PSIdentityError> identityCallback) {
        // The interface methods below do no logging or conversion; the wrappers above route
        // through them, so any change here affects both call styles.
        PlayLinkSDK.identity().identifyByEmail(identifyEmail, identityCallback);
    }

    @Override
    public void validateEmail(String email, String otpCode, String appId, IdentityCallback<String, PSIdentityError> identityCallback) {
        PlayLinkSDK.identity().validateEmail(email, otpCode, appId, identityCallback);
    }

    @Override
    public void validateIdentity(IdentityCallback<String, PSIdentityError> identityCallback) {
        PlayLinkSDK.identity().validateIdentity(identityCallback);
    }
}
