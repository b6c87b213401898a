/*
 * Key-value store kept in a HashMap, so its data lives only as long as this object. It accepts any
 * value type, including null.
 */
package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

import java.util.HashMap;

public class PSKeyValueStoreInMemory implements PSKeyValueStore {

    public final HashMap<String, Object> store = new HashMap<>();

    @Override
    public void setObjectForKey(String key, Object object) {
        store.put(key, object);
    }

    @Override
    public Object objectForKey(String key) {
        return store.get(key);
    }

    @Override
    public void removeObjectForKey(String key) {
        store.remove(key);
    }

    @Override
    public void clearData() {
        store.clear();
    }

    @Override
    public boolean containsValueForKey(String key) {
        // Returns true for a key stored with a null value, unlike checking objectForKey for null.
        return store.containsKey(key);
    }
}
