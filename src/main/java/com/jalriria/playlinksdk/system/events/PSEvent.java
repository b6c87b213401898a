/*
 * Base of all bus events: the name and date are fixed at construction, while attributes are added
 * afterwards into a map the getters hand out directly.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;
import java.util.HashMap;

/**
 * An event carried by the event bus: a name, the time it happened and string attributes.
 */
public class PSEvent {
    public final String mName;
    public final Date mDate;
    /**
     * A later addAttribute with the same key replaces the earlier value, and getAttributes returns
     * this map itself, so changes made through it show in the event.
     */
    public final HashMap<String, String> mAttributes = new HashMap<>();

    public PSEvent(String name, Date date) {
        mName = name;
        mDate = date;
    }

    public String getName() {
        return mName;
    }

    public void addAttribute(String key, String value) {
        mAttributes.put(key, value);
    }

    public String getAttribute(String key) {
        return mAttributes.get(key);
    }

    public HashMap<String, String> getAttributes() {
        return mAttributes;
    }

    @Override
    public String toString() {
        // Uses the runtime class's simple name, e.g. PSInfoEvent{login, {}}.
        return getClass().getSimpleName() + "{" + mName + ", " + mAttributes + "}";
    }
}
