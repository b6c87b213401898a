/*
 * Persistence service that holds three caller-supplied key-value stores and a Context, and each
 * getter returns its store unchanged. No store is created here, so the constructor's arguments
 * decide which implementation backs each slot.
 */
package com.jalriria.playlinksdk.system.services.persistence;

import android.content.Context;

import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;

public class PSServicePersistenceImpl implements PSServicePersistence {

    public final Context mContext;

    public final PSKeyValueStore mInMemoryKeyValueStore;
    public final PSKeyValueStore mOnDiskKeyValueStore;
    public final PSKeyValueStore mSecuredKeyValueStore;

    public PSServicePersistenceImpl(Context context, PSKeyValueStore inMemoryKeyValueStore, PSKeyValueStore onDiskKeyValueStore, PSKeyValueStore securedKeyValueStore) {
        mContext = context;

        mInMemoryKeyValueStore = inMemoryKeyValueStore;
        mOnDiskKeyValueStore = onDiskKeyValueStore;
        mSecuredKeyValueStore = securedKeyValueStore;
    }

    @Override
    public String getVersion() {
        // Fixed version string, returned as is on every call.
        return "1.2.0.1088";
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public PSKeyValueStore getInMemoryKeyValueStore() {
        return mInMemoryKeyValueStore;
    }

    @Override
    public PSKeyValueStore getOnDiskKeyValueStore() {
        return mOnDiskKeyValueStore;
    }

    @Override
    public PSKeyValueStore getSecuredKeyValueStore() {
        return mSecuredKeyValueStore;
    }

    @Override
    public void clearAllStores() {
        // Clears the in-memory store, then the on-disk store, then the secured store. The calls go
        // through the getters, so a null store throws NullPointerException before any later store
        // is cleared.
        getInMemoryKeyValueStore().clearData();
        getOnDiskKeyValueStore().clearData();
        getSecuredKeyValueStore().clearData();
    }
}
