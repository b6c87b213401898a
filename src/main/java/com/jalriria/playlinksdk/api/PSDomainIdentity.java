/*
 * Email identity contract: identifying by email answers a Boolean, and validating by OTP code or
 * validating the current identity answers a String.
 */
package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.errors.PSIdentityError;

public interface PSDomainIdentity {

    void identifyByEmail(String email, IdentityCallback<Boolean, PSIdentityError> callback);

    void validateEmail(String email, String otpCode, String appId, IdentityCallback<String, PSIdentityError> callback);

    void validateIdentity(IdentityCallback<String, PSIdentityError> callback);

    interface IdentityCallback<T, E> {
        void onSuccess(T data);

        /**
         * Failure also passes a data value along with the error.
         */
        void onFailure(T data, E error);
    }
}
