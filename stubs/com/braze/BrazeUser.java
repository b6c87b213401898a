// Stand-in for the Braze SDK's user, not the real library: keeps aliases and custom attributes.
package com.braze;

import java.util.LinkedHashMap;
import java.util.Map;

public class BrazeUser {
    private final Map<String, String> aliases = new LinkedHashMap<>();
    private final Map<String, Object> customAttributes = new LinkedHashMap<>();

    public void addAlias(String alias, String label) {
        aliases.put(alias, label);
    }

    public void setCustomUserAttribute(String key, boolean value) {
        customAttributes.put(key, value);
    }

    public Map<String, Object> getCustomAttributes() { return customAttributes; }

    @Override
    public String toString() {
        return "BrazeUser{aliases=" + aliases + ", customAttributes=" + customAttributes + "}";
    }
}
