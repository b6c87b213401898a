package com.jalriria.playlinksdk.system.services.event_bus;

/**
 * Tells the event bus whose limits apply: the logged-in user's storage id.
 */
public interface PSEventBusServiceDelegate {
    String getStorageUserID();
}
