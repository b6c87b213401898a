/*
 * Covers coupon deep links opened through PlayLinkDemoActivity. Once a user logs in, the link's
 * coupon is validated and stored, and its cross-promo record is posted. Redeeming through the stub
 * server later deletes that record. setUp resets the coupon logic's static logged-in flag,
 * activates the SDK and sends every CouponListener result to got as model and error joined by a
 * newline. redeem appends its own callback's result to the same list and waits for it.
 */
package com.jalriria.playlinksdk;

import static com.jalriria.playlinksdk.PlayLinkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalriria.mykonami.override.PlayLinkDemoActivity;
import com.jalriria.playlinksdk.system.domain_logic.coupon.PSDomainLogicCouponImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    private final List<String> got = new ArrayList<>();
    private final PlayLinkUnityProxyCoupon coupon = new PlayLinkUnityProxyCoupon();

    @Before
    public void setUp() throws Exception {
        PlayLinkTestSupport.startApp();
        // Forces the private static flag to false by reflection so each test starts with the
        // coupon logic seeing no logged-in user.
        Field loggedIn = PSDomainLogicCouponImpl.class.getDeclaredField("isLoggedIn");
        loggedIn.setAccessible(true);
        loggedIn.set(null, false);
        Robolectric.buildActivity(PlayLinkDemoActivity.class).setup();
        PlayLinkUnityProxyActivator.activateFromUnity("{\"appKey\":\"key\",\"appSecret\":\"secret\"}", null, null, null, null);
        coupon.setListener((PlayLinkUnityProxyCoupon.CouponListener) (model, error) -> got.add(model + "\n" + error));
    }

    private void open(String link) {
        Robolectric.buildActivity(PlayLinkDemoActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
    }

    private void logIn() {
        new PlayLinkUnityProxyAuthentication().loginJSONWithSocial("{\"Email\":\"player@example.com\",\"PlayerID\":\"42\"}", null);
    }

    /**
     * Counts entries first so it waits for this call's own answer; success adds the model alone,
     * failure adds model and error.
     */
    private void redeem() {
        int before = got.size();
        coupon.redeemCoupon(new PlayLinkUnityProxyCoupon.RedeemCouponCallback() {
            @Override
            public void OnSuccess(String model) {
                got.add(model);
            }

            @Override
            public void OnFailure(String model, String error) {
                got.add(model + "\n" + error);
            }
        });
        idleUntil(() -> got.size() > before);
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * Counts stub server requests that match both the method and the exact path.
     */
    private static long requests(String method, String path) {
        return PlayLinkTestSupport.server.requests().stream().filter(r -> r.method().equals(method) && r.path().equals(path)).count();
    }

    @Test
    public void aCouponLinkIsValidatedAfterLoginStoredRedeemedOnceAndItsCrossPromoRecordKeptUntilThen() {
        open("mykonami://open?couponId=SPRING-2024&playerId=77");
        // Before login, opening the link sends no request to /coupons/redeem for this coupon.
        assertEquals(0, requests("GET", "/coupons/redeem/SPRING-2024"));

        logIn();
        assertTrue(idleUntil(() -> got.size() == 1 && !PlayLinkTestSupport.server.bodies("xpromo/rewards").isEmpty()));
        String[] validated = got.get(0).split("\n");
        assertEquals("SPRING-2024", json(validated[0]).get("couponId").getAsString());
        // The listener received a null error, which the string concatenation turns into "null".
        assertEquals("null", validated[1]);
        assertEquals(json(validated[0]), json(coupon.getCouponString()));
        // The cross-promo body takes couponId from the link and playerId from its playerId
        // parameter.
        assertEquals(json("{\"couponId\":\"SPRING-2024\",\"playerId\":\"77\"}"), json(PlayLinkTestSupport.server.bodies("xpromo/rewards").get(0)));

        redeem();
        assertTrue(json(got.get(1)).get("redemptionSuccessful").getAsBoolean());
        // A successful redemption deletes that player's cross-promo record.
        assertTrue(idleUntil(() -> requests("DELETE", "/xpromo/rewards/77") == 1));

        redeem();
        String[] refused = got.get(2).split("\n");
        assertEquals("coupon already redeemed: SPRING-2024", json(refused[0]).get("error").getAsString());
        // A second redemption is refused with 409, and the record is not deleted a second time.
        assertEquals(409, json(refused[1]).get("code").getAsInt());
        assertEquals(1, requests("DELETE", "/xpromo/rewards/77"));
    }

    @Test
    public void aCrossPromoLinkStoresItsCouponFromInsideThePayloadOrUnderTheLowercaseKey() {
        // The _p parameter carries URL-encoded JSON, and the couponId inside it is the one used.
        open("mykonami://open?_p=" + Uri.encode("{\"couponId\":\"XP-5\"}") + "&playerId=8");
        logIn();
        assertTrue(idleUntil(() -> !PlayLinkTestSupport.server.bodies("xpromo/rewards").isEmpty()));
        assertEquals(json("{\"couponId\":\"XP-5\",\"playerId\":\"8\"}"), json(PlayLinkTestSupport.server.bodies("xpromo/rewards").get(0)));

        // A link opened after login, using the lowercase couponid key, is posted right away with
        // no new login.
        open("mykonami://open?couponid=XP-6&playerId=9");
        assertTrue(idleUntil(() -> PlayLinkTestSupport.server.bodies("xpromo/rewards").size() == 2));
        assertEquals(json("{\"couponId\":\"XP-6\",\"playerId\":\"9\"}"), json(PlayLinkTestSupport.server.bodies("xpromo/rewards").get(1)));
    }

    @Test
    public void anUnreadablePayloadLeavesTheLinksOwnCouponAndAPayloadWithoutOneKeepsTheStoredCoupon() {
        logIn();
        // Empty and unparseable _p values are ignored, so the link's own couponId is validated and
        // stored.
        open("mykonami://open?_p=&couponId=GOOD2");
        assertTrue(idleUntil(() -> got.size() == 1));
        assertEquals("GOOD2", json(coupon.getCouponString()).get("couponId").getAsString());
        open("mykonami://open?_p=oops&couponId=GOOD3");
        assertTrue(idleUntil(() -> got.size() == 2));
        assertEquals("GOOD3", json(coupon.getCouponString()).get("couponId").getAsString());

        // A payload whose couponId is null triggers no listener call and keeps GOOD3 stored.
        open("mykonami://open?_p=" + Uri.encode("{\"couponId\":null}"));
        idleUntil(() -> got.size() > 2);
        assertEquals(2, got.size());
        assertEquals("GOOD3", json(coupon.getCouponString()).get("couponId").getAsString());
    }

    @Test
    public void withoutACouponRedeemFailsWith4000AndAnUnknownOneGetsTheServersErrorAndClearsTheStoredOne() {
        redeem();
        // With nothing stored, redeem fails with code 4000 and a null model.
        assertEquals("null\n{\"message\":\"Coupon not valid\",\"code\":4000}", got.get(0));
        assertEquals("null", coupon.getCouponString());

        logIn();
        open("mykonami://open?_p=" + Uri.encode("{\"couponId\":\"GOOD1\"}"));
        assertTrue(idleUntil(() -> got.size() == 2));
        assertEquals("GOOD1", json(coupon.getCouponString()).get("couponId").getAsString());

        // An unknown coupon is refused with 404; the server's error body is nested as a JSON
        // string inside message, and the stored coupon is cleared.
        open("mykonami://open?couponId=no!");
        assertTrue(idleUntil(() -> got.size() == 3));
        String[] refused = got.get(2).split("\n");
        assertEquals("coupon not found: no!", json(refused[0]).get("error").getAsString());
        JsonObject error = json(refused[1]);
        assertEquals(404, error.get("code").getAsInt());
        assertEquals("coupon not found: no!", json(error.get("message").getAsString()).get("error").getAsString());
        assertEquals("null", coupon.getCouponString());
    }
}
