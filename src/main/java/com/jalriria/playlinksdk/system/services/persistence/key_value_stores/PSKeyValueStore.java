/*
 * Contract for a string-keyed object store with put, get, remove, contains and wipe operations.
 */
package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

public interface PSKeyValueStore {
    void setObjectForKey(String key, Object object);

    Object objectForKey(String key);

    void removeObjectForKey(String key);

    void clearData();

    boolean containsValueForKey(String key);

}
