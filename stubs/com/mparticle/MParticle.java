// Stand-in for the mParticle SDK's MParticle, not the real library.
package com.mparticle;

import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.mparticle.identity.BaseIdentityTask;
import com.mparticle.identity.IdentityApi;
import com.mparticle.identity.IdentityApiRequest;
import com.mparticle.messaging.MPMessagingAPI;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MParticle {
    public enum IdentityType { Facebook, Google, Email, MobileNumber, Other, Other2, Other3, CustomerId }
    public enum EventType { Transaction, Other }
    public enum LogLevel { VERBOSE, INFO, WARNING, ERROR, NONE, DEBUG }
    public enum OperatingSystem { ANDROID, FIRE_OS }
    public enum Environment { Development, Production, AutoDetect }

    private static MParticle instance;

    public final List<BaseEvent> events = new ArrayList<>();
    public final List<String> screens = new ArrayList<>();
    public final List<Intent> openedNotifications = new ArrayList<>();
    public int uploads;
    public boolean pushEnabled;
    public String pushSenderId;
    public String pushToken;
    public String pushTokenSenderId;
    private final IdentityApi identity = new IdentityApi();
    private final MPMessagingAPI messaging = new MPMessagingAPI(this);

    public static MParticle getInstance() {
        return instance;
    }

    public static void setInstance(MParticle mParticle) {
        instance = mParticle;
    }

    /** Creates the instance, answers the identify like a login and reports a told Adjust attribution. */
    public static void start(MParticleOptions options) {
        // Unlike the SDK, which sends the identify request over the network and reports its result
        // later, this stub sets the instance and answers the identify within this call.
        MParticle mParticle = new MParticle();
        instance = mParticle;
        IdentityApiRequest request = options.identifyRequest != null ? options.identifyRequest : IdentityApiRequest.withEmptyUser().build();
        BaseIdentityTask task = mParticle.identity.login(request);
        if (options.identifyTask != null) {
            task.addSuccessListener(options.identifyTask::setSuccessful).addFailureListener(options.identifyTask::setFailed);
        }
        AdjustAttribution attribution = Adjust.getDefaultInstance().getAttribution();
        if (attribution != null && options.attributionListener != null) {
            options.attributionListener.onResult(new AttributionResult().setServiceProviderId(160).setLink(null)
                    .setParameters(new JSONObject(Collections.singletonMap("network", attribution.network))));
        }
    }

    public static void reset(Context context) {
        // Only drops the instance and ignores the context, whereas the SDK's reset also wipes the
        // data it keeps on the device.
        instance = null;
    }

    public IdentityApi Identity() {
        return identity;
    }

    public MPMessagingAPI Messaging() {
        return messaging;
    }

    public void upload() {
        uploads++;
    }

    public void logEvent(BaseEvent event) {
        events.add(event);
    }

    public void logScreen(String screenName, Map<String, String> attributes) {
        screens.add(screenName);
    }

    public void logNotificationOpened(Intent intent) {
        openedNotifications.add(intent);
    }

    public void logPushRegistration(String token, String senderId) {
        pushToken = token;
        pushTokenSenderId = senderId;
    }

    @Override
    public String toString() {
        return "MParticle{events=" + events.stream().map(BaseEvent::getEventName).toList() + ", screens=" + screens
                + ", uploads=" + uploads + ", push=" + (pushEnabled ? "enabled(" + pushSenderId + ")" : "disabled")
                + ", pushToken=" + pushToken + ", notificationsOpened=" + openedNotifications.size()
                + ", user=" + identity.getCurrentUser() + "}";
    }
}
