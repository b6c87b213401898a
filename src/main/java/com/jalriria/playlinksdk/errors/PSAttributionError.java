/*
 * Attribution failure value: the service provider's id and a message, both fixed at construction
 * and only read afterwards.
 */
package com.jalriria.playlinksdk.errors;

public class PSAttributionError {
    public final String mServiceProviderId;
    public final String mMessage;

    public PSAttributionError(String serviceProviderId, String message) {
        mServiceProviderId = serviceProviderId;
        mMessage = message;
    }

    public String getServiceProviderId() {
        return mServiceProviderId;
    }

    public String getMessage() {
        return mMessage;
    }
}
