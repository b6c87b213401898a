/*
 * Forwards push-notification calls unchanged to the content delivery platform module and turns
 * each incoming intent into a deep-link event on the bus. Every deep-link event carries the
 * intent. Its payload is set only when the intent has a data URI that NotificationsUtilities does
 * not reject as a non-PlayLink provider, and it then holds the URI's query items.
 */
package com.jalriria.playlinksdk.system.domain_logic.notifications;

import android.content.Intent;
import android.net.Uri;

import com.jalriria.playlinksdk.api.PSDomainNotifications;
import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.utilities.NotificationsUtilities;

import java.util.HashMap;

/**
 * Push and deep links: push goes to the CDP; a link is published as a deep-link event, with its
 * parameters when it is a PlayLink link (for the coupon domain).
 */
public class PSDomainLogicNotificationsImpl implements PSDomainNotifications {

    public final PSModuleContentDeliveryPlatform mModuleContentDeliveryPlatform;
    public final PSServiceEventBus mEventBus;

    public PSDomainLogicNotificationsImpl(PSModuleContentDeliveryPlatform moduleContentDeliveryPlatform, PSServiceEventBus eventBus) {
        mModuleContentDeliveryPlatform = moduleContentDeliveryPlatform;
        mEventBus = eventBus;
    }

    @Override
    public void onNewIntent(Intent intent) {
        PSDeepLinkEvent event = new PSDeepLinkEvent();
        event.setNotificationIntent(intent);
        Uri uri = intent.getData();
        // Double negative: the payload is filled only when the URI exists and is a PlayLink link.
        if (uri != null && !NotificationsUtilities.isNotPlaylinkProvider(uri)) {
            // The parsed query items are copied into a new HashMap for the payload.
            event.setNotificationPayload(new HashMap<>(NotificationsUtilities.parseQueryItems(uri)));
        }
        // Published under the event's own name, payload or not.
        mEventBus.publishEvent(event.getName(), null, event);
    }

    @Override
    public void activatePushNotifications(String senderId) {
        mModuleContentDeliveryPlatform.activatePushNotifications(senderId);
    }

    @Override
    public void activatePushNotifications(String deviceToken, String senderId) {
        // The module takes the sender id first, so the arguments are passed in the reverse of this
        // method's order.
        mModuleContentDeliveryPlatform.activatePushNotifications(senderId, deviceToken);
    }

    @Override
    public void deactivatePushNotifications() {
        mModuleContentDeliveryPlatform.deactivatePushNotifications();
    }

    @Override
    public void notificationReceived(Intent notification) {
        mModuleContentDeliveryPlatform.notificationReceived(notification);
    }

    @Override
    public void notificationOpened(Intent notification) {
        // Opening a notification is reported to the module through its notificationPresented
        // method.
        mModuleContentDeliveryPlatform.notificationPresented(notification);
    }
}
