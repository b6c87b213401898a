/*
 * Wraps three calls of the Identity network client. Each call reports back through the caller's
 * IdentityCallback from an anonymous listener. Only validateEmail writes state: it stores the
 * returned token under IDENTITY_TOKEN_KEY in the secured store. validateIdentity reads that same
 * key, so it needs an earlier successful validateEmail to have a token to send.
 */
package com.jalriria.playlinksdk.system.domain_logic.identity;

import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;

import okhttp3.Headers;

/**
 * Identity through the PlayLink server: an e-mail is identified (the server sends it a one-time
 * code), the code is exchanged for an identity token kept in the secure store, and that token can
 * be checked later.
 */
public class PSDomainLogicIdentityImpl implements PSDomainLogicIdentity {

    public static final String IDENTITY_TOKEN_KEY = "identity_token";

    public final PSNetworkService mNetworkService;
    public final PSServicePersistence mServicePersistence;

    public PSDomainLogicIdentityImpl(PSNetworkService networkService, PSServicePersistence servicePersistence) {
        mNetworkService = networkService;
        mServicePersistence = servicePersistence;
    }

    @Override
    public void identifyByEmail(String email, IdentityCallback<Boolean, PSIdentityError> callback) {
        mNetworkService.getNetworkServiceClient(PSNetworkDomain.Identity).identityByEmailNetworkCall(email, new PSNetworkCallbackListener<String, PSIdentityError, Headers>() {
            @Override
            public void onSuccess(String status, PSIdentityError error, Headers headers) {
                // The server's status is dropped; the caller gets only true.
                callback.onSuccess(true);
            }

            @Override
            public void onFailure(String status, PSIdentityError error, Headers headers) {
                // Failure always reports false together with the server's error.
                callback.onFailure(false, error);
            }
        });
    }

    @Override
    public void validateEmail(String email, String otpCode, String appId, IdentityCallback<String, PSIdentityError> callback) {
        mNetworkService.getNetworkServiceClient(PSNetworkDomain.Identity).validateEmailNetworkCall(email, otpCode, appId, new PSNetworkCallbackListener<String, PSIdentityError, Headers>() {
            @Override
            public void onSuccess(String token, PSIdentityError error, Headers headers) {
                // The token is stored before the callback runs, so code inside the callback can
                // already call validateIdentity.
                mServicePersistence.getSecuredKeyValueStore().setObjectForKey(IDENTITY_TOKEN_KEY, token);
                callback.onSuccess(token);
            }

            @Override
            public void onFailure(String status, PSIdentityError error, Headers headers) {
                callback.onFailure(null, error);
            }
        });
    }

    @Override
    public void validateIdentity(IdentityCallback<String, PSIdentityError> callback) {
        // Whatever the secured store holds under the key is cast to String and sent as is.
        String token = (String) mServicePersistence.getSecuredKeyValueStore().objectForKey(IDENTITY_TOKEN_KEY);
        mNetworkService.getNetworkServiceClient(PSNetworkDomain.Identity).validateIdentityJWT(token, new PSNetworkCallbackListener<String, PSIdentityError, Headers>() {
            @Override
            public void onSuccess(String status, PSIdentityError error, Headers headers) {
                // Unlike identifyByEmail, the server's status text is passed through to the
                // caller.
                callback.onSuccess(status);
            }

            @Override
            public void onFailure(String status, PSIdentityError error, Headers headers) {
                callback.onFailure(null, error);
            }
        });
    }
}
