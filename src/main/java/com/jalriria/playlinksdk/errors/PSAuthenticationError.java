/*
 * Authentication failure: PSError's message and code, plus optional third-party details. The
 * two-argument constructor leaves those details null.
 */
package com.jalriria.playlinksdk.errors;

public class PSAuthenticationError extends PSError {
    public final ThirdPartyError mThirdPartyError;

    public PSAuthenticationError(String message, int code) {
        this(message, code, null);
    }

    public PSAuthenticationError(String message, int code, ThirdPartyError thirdPartyError) {
        super(message, code);
        mThirdPartyError = thirdPartyError;
    }

    public ThirdPartyError getThirdPartyError() {
        return mThirdPartyError;
    }
}
