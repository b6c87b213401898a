// Stand-in for the mParticle SDK's MParticleUser, not the real library.
package com.mparticle.identity;

import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MParticleUser {
    private final long id;
    EnumMap<MParticle.IdentityType, String> identities;
    private final Map<String, Object> attributes = new HashMap<>();
    /**
     * Here first seen means when this object was created, whereas mParticle's user reports when
     * the user was first seen on the device.
     */
    private final long firstSeenTime = System.currentTimeMillis();
    long lastSeenTime = firstSeenTime;

    MParticleUser(long id) {
        this.id = id;
    }

    public long getId() { return id; }
    public Map<MParticle.IdentityType, String> getUserIdentities() { return new EnumMap<>(identities); }
    /** A copy: callers may set attributes while iterating it. */
    public Map<String, Object> getUserAttributes() { return new HashMap<>(attributes); }
    public boolean isLoggedIn() { return !identities.isEmpty(); }
    public long getFirstSeenTime() { return firstSeenTime; }
    public long getLastSeenTime() { return lastSeenTime; }

    public void setUserAttribute(String key, Object value) { attributes.put(key, value); }
    public void setUserAttributeList(String key, List<String> values) { attributes.put(key, new ArrayList<>(values)); }
    public void setUserTag(String key) { attributes.put(key, null); }
    public void removeUserAttribute(String key) { attributes.remove(key); }

    public void incrementUserAttribute(String key, int value) {
        Object old = attributes.get(key);
        attributes.put(key, (old instanceof Number n ? n.intValue() : 0) + value);
    }

    @Override
    public String toString() {
        return "MParticleUser{id=" + id + ", identities=" + identities + ", attributes=" + attributes + "}";
    }
}
