/*
 * Covers push notification routing and deep link routing after activation. setUp resets the coupon
 * domain's static isLoggedIn flag by reflection, builds the demo activity and activates with
 * links::add as the link callback. Every link forwarded to the game therefore lands in links as a
 * JSON string. The first test passes the messaging helper's token into the notifications API and
 * checks the analytics push fields and notification lists. The second sends VIEW intents and kit
 * callbacks, then checks which links reach the game and which only fill the coupon domain.
 */
package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.jalriria.mykonami.override.PlayLinkDemoActivity;
import com.jalriria.playlinksdk.api.PSDomainNotifications;
import com.jalriria.playlinksdk.system.domain_logic.coupon.PSDomainLogicCouponImpl;
import com.mparticle.AttributionResult;
import com.mparticle.MPReceiver;
import com.mparticle.MParticle;
import com.mparticle.kits.AdjustKit;
import com.mparticle.kits.SingularKit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final List<String> links = new ArrayList<>();
    private ActivityController<PlayLinkDemoActivity> activity;
    private PSDomainLogicCouponImpl coupons;

    @Before
    public void setUp() throws Exception {
        coupons = PlayLinkTestSupport.startApp().mDomainLogicCoupon;
        // isLoggedIn is a private static field, so it is set to false by reflection before the
        // activity is built and activation runs.
        Field loggedIn = PSDomainLogicCouponImpl.class.getDeclaredField("isLoggedIn");
        loggedIn.setAccessible(true);
        loggedIn.set(null, false);
        activity = Robolectric.buildActivity(PlayLinkDemoActivity.class).setup();
        PlayLinkUnityProxyActivator.activateFromUnity("{\"appKey\":\"key\",\"appSecret\":\"secret\"}", null, null, null, links::add);
    }

    @Test
    public void theTokenActivatesPushOnTheCdpAndNotificationsReachIt() {
        List<String> token = new ArrayList<>();
        // The test reads token.get(0) straight after this call without idling, so the callback
        // must already have run. If retrieval fails, token holds the exception text instead.
        new PlayLinkUnityProxyFirebaseMessagingHelper().retrieveToken(new PlayLinkUnityProxyFirebaseMessagingHelper.ActivationCallback() {
            @Override
            public void OnSuccess(String message) {
                token.add(message);
            }

            @Override
            public void OnFailure(Exception e) {
                token.add(e.toString());
            }
        });

        PSDomainNotifications notifications = PlayLinkSDK.notifications();
        MParticle mParticle = MParticle.getInstance();
        // The two-argument form records the push token together with its sender id. The
        // one-argument form below enables push under the given sender id.
        notifications.activatePushNotifications(token.get(0), "sender-1");
        assertEquals(token.get(0), mParticle.pushToken);
        assertEquals("sender-1", mParticle.pushTokenSenderId);
        notifications.activatePushNotifications("sender-2");
        assertTrue(mParticle.pushEnabled);
        assertEquals("sender-2", mParticle.pushSenderId);
        notifications.deactivatePushNotifications();
        assertFalse(mParticle.pushEnabled);

        // Both intents are passed through unchanged and checked by identity: the RECEIVE one in
        // the receiver's list, the opened one in the opened list.
        Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE"), opened = new Intent("opened");
        notifications.notificationReceived(received);
        notifications.notificationOpened(opened);
        assertTrue(MPReceiver.received.contains(received));
        assertEquals(List.of(opened), mParticle.openedNotifications);
    }

    /**
     * newIntent hands the link to the running activity. Idling the main looper then runs the
     * handling posted there, before any assertion looks at links.
     */
    private void send(String link) {
        activity.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertLink(int index, String expected) {
        assertEquals(JsonParser.parseString(expected), JsonParser.parseString(links.get(index)));
    }

    @Test
    public void singularLinksReachTheGameByTheirTargetAndCouponLinksOnlyTheCouponDomain() throws Exception {
        // Uri.encode keeps the inner deep link as a single query value; the expected JSON shows it
        // decoded.
        send("https://mykonami.sng.link/Ab1?_android_dl=" + Uri.encode("mykonami://shop?item=shield") + "&campaign=spring");
        send("https://go.example.com/x?_dl=" + Uri.encode("mykonami://level?n=3"));
        send("mykonami://open?_p=" + Uri.encode("{\"level\":\"4\"}"));
        assertEquals(3, links.size());
        // JsonParser comparison ignores key order. URL holds the inner link from _android_dl or
        // _dl, and the inner link's query keys sit beside the outer ones, including the dl key
        // itself. rawURL holds the decoded outer link. A direct mykonami link gets no rawURL, and
        // its _p value stays a plain string.
        assertLink(0, "{\"URL\":\"mykonami://shop?item=shield\",\"item\":\"shield\",\"campaign\":\"spring\",\"_android_dl\":\"mykonami://shop?item=shield\","
                + "\"rawURL\":\"https://mykonami.sng.link/Ab1?_android_dl=mykonami://shop?item=shield&campaign=spring\"}");
        assertLink(1, "{\"URL\":\"mykonami://level?n=3\",\"n\":\"3\",\"_dl\":\"mykonami://level?n=3\",\"rawURL\":\"https://go.example.com/x?_dl=mykonami://level?n=3\"}");
        assertLink(2, "{\"URL\":\"mykonami://open?_p={\\\"level\\\":\\\"4\\\"}\",\"_p\":\"{\\\"level\\\":\\\"4\\\"}\"}");

        // Links with a couponId are stored in the coupon domain and are not forwarded, so links
        // still has three entries afterwards. The lowercase couponid key also matches.
        send("mykonami://open?couponId=C-1&playerId=9");
        assertEquals("C-1", coupons.restorePayloadFromMemory());
        assertEquals("9", coupons.restorePlayerIdCrossPromoPayloadFromMemory());
        send("mykonami://open?couponid=c-3");
        assertEquals("c-3", coupons.restorePayloadFromMemory());
        assertEquals(3, links.size());

        // A link from the Adjust kit proxy is accepted (true is returned) and forwarded with only
        // URL and its query keys.
        assertTrue(AdjustKit.deeplinkResponseListenerProxy.launchReceivedDeeplink(Uri.parse("mykonami://shop?item=bow")));
        assertLink(3, "{\"URL\":\"mykonami://shop?item=bow\",\"item\":\"bow\"}");
        String passthrough = "{\"couponId\":\"KIT-1\"}";
        // When a Singular kit result carries a passthrough with couponId, the game receives an
        // empty object "{}" and the coupon goes to the coupon domain.
        SingularKit.singularDeeplinkResponseListenerProxy.launchReceivedDeeplink(new AttributionResult()
                .setLink("https://mykonami.sng.link/Ab1?_p=" + Uri.encode(passthrough)).setParameters(new JSONObject().put("passthrough", passthrough)));
        assertLink(4, "{}");
        assertEquals("KIT-1", coupons.restorePayloadFromMemory());
    }
}
