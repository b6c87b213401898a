/*
 * Adapts PlayLink authentication for Unity by pairing each typed operation with a JSON variant.
 * The typed interface methods forward unchanged to PlayLinkSDK.auth(). Each JSON variant decodes
 * its input with Converters, calls the matching typed method, and wraps the supplied string
 * callback in an SDK callback that encodes credentials or errors back to strings. A null string
 * callback is allowed: the operation still runs and its outcome is discarded.
 */
package com.jalriria.playlinksdk;

import android.util.Log;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;

public class PlayLinkUnityProxyAuthentication implements PSDomainAuthentication {

    @Override
    public void login(PSUserIdentityCredentials credentials, LoginCallback callback) {
        // login goes through loginWithSocial, which calls auth().login, so the typed login and the
        // social JSON path reach the same SDK call.
        this.loginWithSocial(credentials, callback);
    }

    /**
     * Decodes the identity JSON synchronously before the anonymous login starts. The SDK result
     * then comes back through the wrapper as encoded strings.
     */
    public void loginJSONWithAnonymous(String jsonUserIdentity, final JSONLoginCallback callback) {
        PSUserIdentityCredentials userCredentials = Converters.decodePSUserIdentityCredentials(jsonUserIdentity);
        this.loginWithAnonymousUser(userCredentials, new LoginCallback() {

            @Override
            public void onFailure(PSAuthenticationError error) {
                if (callback != null) {
                    String PSAuthenticationErrorString = Converters.encodeAuthenticationError(error);
                    callback.onJSONFailure(PSAuthenticationErrorString);
                }
            }

            @Override
            public void onSuccess(PSUserIdentityCredentials credentials) {
                if (callback != null) {
                    String PSUserIdentityCredentialsString = Converters.encodeUserIdentityCredentials(credentials);
                    callback.onJSONSuccess(PSUserIdentityCredentialsString);
                }
            }
        });
    }
    /**
     * Unlike the other JSON variants, the token is passed on as is without decoding; only the
     * outcome is converted to strings.
     */
    public void loginJSONWithJWT(String jwt, final JSONLoginCallback callback) {
        this.loginWithJWT(jwt, new LoginCallback() {
            @Override
            public void onFailure(PSAuthenticationError error) {
                if (callback != null) {
                    String PSAuthenticationErrorString = Converters.encodeAuthenticationError(error);
                    callback.onJSONFailure(PSAuthenticationErrorString);
                }
            }

            @Override
            public void onSuccess(PSUserIdentityCredentials credentials) {
                if (callback != null) {
                    String PSUserIdentityCredentialsString = Converters.encodeUserIdentityCredentials(credentials);
                    callback.onJSONSuccess(PSUserIdentityCredentialsString);
                }
            }
        });
    }

    public void loginJSONWithSocial(String jsonUserIdentity, final JSONLoginCallback callback) {
        Log.d("TEST", "User creation date: <redacted>");
        // The decoded credentials reach auth().login through loginWithSocial, the same call the
        // typed login uses.
        PSUserIdentityCredentials userCredentials = Converters.decodePSUserIdentityCredentials(jsonUserIdentity);
        this.loginWithSocial(userCredentials, new LoginCallback() {

            @Override
            public void onFailure(PSAuthenticationError error) {
                if (callback != null) {
                    String PSAuthenticationErrorString = Converters.encodeAuthenticationError(error);
                    callback.onJSONFailure(PSAuthenticationErrorString);
                }
            }

            @Override
            public void onSuccess(PSUserIdentityCredentials credentials) {
                if (callback != null) {
                    String PSUserIdentityCredentialsString = Converters.encodeUserIdentityCredentials(credentials);
                    callback.onJSONSuccess(PSUserIdentityCredentialsString);
                }
            }
        });
    }

    @Override
    public void loginWithAnonymousUser(PSUserIdentityCredentials userCredentials, LoginCallback sdkCallback) {
        PlayLinkSDK.auth().loginWithAnonymousUser(userCredentials, sdkCallback);
    }

    @Override
    public void loginWithJWT(String jwt, LoginCallback sdkCallback) {
        PlayLinkSDK.auth().loginWithJWT(jwt, sdkCallback);
    }

    /**
     * Not an interface override. It is the single place where both login paths call auth().login.
     */
    public void loginWithSocial(PSUserIdentityCredentials userCredentials, LoginCallback sdkCallback) {
        PlayLinkSDK.auth().login(userCredentials, sdkCallback);
    }

    @Override
    public void logout(LogoutCallback callback) {
        PlayLinkSDK.auth().logout(callback);
    }

    /**
     * Logout success carries no payload, so only a failure is encoded before reaching Unity.
     */
    public void logoutJSON(final JSONLogoutCallback callback) {
        this.logout(new LogoutCallback() {

            @Override
            public void onFailure(PSAuthenticationError error) {
                if (callback != null) {
                    String PSAuthenticationErrorString = Converters.encodeAuthenticationError(error);
                    callback.onJSONFailure(PSAuthenticationErrorString);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onJSONSuccess();
                }
            }
        });
    }

    @Override
    public void mergeAnonymousAccount(PSUserIdentityCredentials userCredentials, MergeCallback sdkCallback) {
        PlayLinkSDK.auth().mergeAnonymousAccount(userCredentials, sdkCallback);
    }

    /**
     * Merges through mergeAnonymousAccount. On success the returned credentials are encoded the
     * same way as for logins.
     */
    public void mergeJSON(String jsonUserIdentity, final JSONMergeCallback callback) {
        PSUserIdentityCredentials userCredentials = Converters.decodePSUserIdentityCredentials(jsonUserIdentity);
        this.mergeAnonymousAccount(userCredentials, new MergeCallback() {

            @Override
            public void onFailure(PSAuthenticationError error) {
                if (callback != null) {
                    String PSAuthenticationErrorString = Converters.encodeAuthenticationError(error);
                    callback.onJSONFailure(PSAuthenticationErrorString);
                }
            }

            @Override
            public void onSuccess(PSUserIdentityCredentials credentials) {
                if (callback != null) {
                    String PSUserIdentityCredentialsString = Converters.encodeUserIdentityCredentials(credentials);
                    callback.onJSONSuccess(PSUserIdentityCredentialsString);
                }
            }
        });
    }

    @Override
    public void modify(PSUserIdentityCredentials credentials, ModifyCallback callback) {
        PlayLinkSDK.auth().modify(credentials, callback);
    }

    /**
     * Same decode, delegate and encode pattern as mergeJSON, routed to auth().modify.
     */
    public void modifyJSON(String jsonUserIdentity, final JSONModifyCallback callback) {
        PSUserIdentityCredentials userCredentials = Converters.decodePSUserIdentityCredentials(jsonUserIdentity);
        this.modify(userCredentials, new ModifyCallback() {
            @Override
            public void onFailure(PSAuthenticationError error) {
                if (callback != null) {
                    String PSAuthenticationErrorString = Converters.encodeAuthenticationError(error);
                    callback.onJSONFailure(PSAuthenticationErrorString);
                }
            }

            @Override
            public void onSuccess(PSUserIdentityCredentials credentials) {
                if (callback != null) {
                    String PSUserIdentityCredentialsString = Converters.encodeUserIdentityCredentials(credentials);
                    callback.onJSONSuccess(PSUserIdentityCredentialsString);
                }
            }
        });
    }

    /**
     * String-based callbacks for Unity: credentials and errors arrive as strings produced by
     * Converters, never as SDK objects.
     */
    public interface JSONLoginCallback {
        void onJSONSuccess(String credentials);

        void onJSONFailure(String error);
    }

    /**
     * Success takes no argument, matching LogoutCallback.onSuccess.
     */
    public interface JSONLogoutCallback {
        void onJSONSuccess();

        void onJSONFailure(String error);
    }

    public interface JSONMergeCallback {
        void onJSONSuccess(String credentials);

        void onJSONFailure(String error);
    }

    public interface JSONModifyCallback {
        void onJSONSuccess(String credentials);

        void onJSONFailure(String error);
    }
}
