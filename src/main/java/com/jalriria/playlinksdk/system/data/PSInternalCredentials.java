/*
 * Wraps an identity map that is handed to the CDP for login and identity changes.
 */
package com.jalriria.playlinksdk.system.data;

import com.jalriria.playlinksdk.enums.PSUserIdentityType;

import java.util.HashMap;
import java.util.Map;

/**
 * The identities the SDK logs a user in with.
 */
public class PSInternalCredentials {
    /**
     * The constructor copies the entries in, so later changes to the caller's map do not reach
     * this one. The getter returns this map itself, not a copy.
     */
    public final HashMap<PSUserIdentityType, String> mUserIdentities = new HashMap<>();

    public PSInternalCredentials(Map<PSUserIdentityType, String> userIdentities) {
        mUserIdentities.putAll(userIdentities);
    }

    public Map<PSUserIdentityType, String> getUserIdentities() {
        return mUserIdentities;
    }
}
