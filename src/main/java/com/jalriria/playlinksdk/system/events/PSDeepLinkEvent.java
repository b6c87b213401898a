/*
 * An event always published under the name deep_link, whose intent and payload are set separately
 * through setters, so either may stay null.
 */
package com.jalriria.playlinksdk.system.events;

import android.content.Intent;

import java.util.Date;
import java.util.HashMap;

/**
 * A received link: the intent that opened the app and/or its parsed parameters.
 */
public class PSDeepLinkEvent extends PSEvent {
    /**
     * The name every instance is built with; its date is the moment of construction.
     */
    public static final String NAME = "deep_link";
    public Intent mNotificationIntent;
    public HashMap<String, String> mNotificationPayload;

    public PSDeepLinkEvent() {
        super(NAME, new Date());
    }

    public Intent getNotificationIntent() {
        return mNotificationIntent;
    }

    public void setNotificationIntent(Intent intent) {
        mNotificationIntent = intent;
    }

    public HashMap<String, String> getNotificationPayload() {
        return mNotificationPayload;
    }

    public void setNotificationPayload(HashMap<String, String> payload) {
        mNotificationPayload = payload;
    }

    @Override
    public String toString() {
        // Prints only the intent and payload, leaving out the name and attributes that
        // PSEvent.toString shows.
        return "PSDeepLinkEvent{intent=" + mNotificationIntent + ", payload=" + mNotificationPayload + "}";
    }
}
