package com.jalriria.playlinksdk.api;

import android.content.Intent;

public interface PSDomainNotifications {
    /**
     * Hands a link the app was opened with to the SDK.
     */
    void onNewIntent(Intent intent);

    /**
     * Registers for push with the sender id.
     */
    void activatePushNotifications(String senderId);

    /**
     * Registers the push token the device already has, for the sender id.
     */
    void activatePushNotifications(String deviceToken, String senderId);

    void deactivatePushNotifications();

    void notificationReceived(Intent notification);

    void notificationOpened(Intent notification);
}
