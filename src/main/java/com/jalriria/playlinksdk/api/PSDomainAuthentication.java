/*
 * Authentication contract exposed through PlayLinkSDK.auth(). Each operation is asynchronous and
 * answers through its own callback: success with the resulting credentials (nothing for logout),
 * or failure with a PSAuthenticationError.
 */
package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;

public interface PSDomainAuthentication {

    void login(PSUserIdentityCredentials credentials, LoginCallback callback);

    void loginWithAnonymousUser(PSUserIdentityCredentials credentials, LoginCallback callback);

    void loginWithJWT(String jwt, LoginCallback callback);

    void logout(LogoutCallback callback);

    void mergeAnonymousAccount(PSUserIdentityCredentials credentials, MergeCallback callback);

    /**
     * In the shown implementation, modify goes straight to the CDP and publishes no events or BI
     * data, unlike login and merge.
     */
    void modify(PSUserIdentityCredentials credentials, ModifyCallback callback);

    interface LoginCallback {
        void onSuccess(PSUserIdentityCredentials credentials);

        void onFailure(PSAuthenticationError error);
    }

    interface LogoutCallback {
        void onSuccess();

        void onFailure(PSAuthenticationError error);
    }

    interface MergeCallback {
        void onSuccess(PSUserIdentityCredentials credentials);

        void onFailure(PSAuthenticationError error);
    }

    interface ModifyCallback {
        void onSuccess(PSUserIdentityCredentials credentials);

        void onFailure(PSAuthenticationError error);
    }
}
