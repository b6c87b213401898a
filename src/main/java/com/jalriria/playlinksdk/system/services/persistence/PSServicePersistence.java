/*
 * Persistence service contract that hands out three key-value stores (in-memory, on-disk and
 * secured) and can wipe all of them in one call.
 */
package com.jalriria.playlinksdk.system.services.persistence;

import com.jalriria.playlinksdk.system.services.PSService;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;

public interface PSServicePersistence extends PSService {

    PSKeyValueStore getInMemoryKeyValueStore();

    PSKeyValueStore getOnDiskKeyValueStore();

    PSKeyValueStore getSecuredKeyValueStore();

    void clearAllStores();

}
