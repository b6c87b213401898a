/*
 * Checks that PlayLinkUnityProxyCustomer setters are answered by its getters and JSON getters, and
 * how marketing calls reach MParticle and Braze. activate starts the app, activates with the given
 * activeFeatures JSON and a NewUser auto-login, and waits for the CDP. It then clears and returns
 * the current Braze user's custom attributes, so a test sees only what it causes itself.
 */
package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braze.Braze;
import com.jalriria.mykonami.override.MyKonamiActivity;
import com.jalriria.playlinksdk.enums.PSGender;
import com.jalriria.playlinksdk.system.user.PSCDPUser;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    private final PlayLinkUnityProxyCustomer customer = new PlayLinkUnityProxyCustomer();

    private Map<String, Object> activate(String features) {
        PSPlaylinkManager manager = PlayLinkTestSupport.startApp();
        Robolectric.buildActivity(MyKonamiActivity.class).setup();
        PlayLinkUnityProxyActivator.activateFromUnity("{\"appKey\":\"key\",\"appSecret\":\"secret\",\"autoLoginType\":\"NewUser\","
                + "\"activeFeatures\":" + features + "}", null, null, null, null);
        PlayLinkTestSupport.idleUntil(manager.mModuleContentDeliveryPlatform::isInitialized);
        Map<String, Object> braze = Braze.getInstance(manager.mContext).getCurrentUser().getCustomAttributes();
        braze.clear();
        return braze;
    }

    @Test
    public void settersStoreWhatGettersAndTheirJsonTwinsAnswer() {
        Map<String, Object> braze = activate("{\"Marketing\":true}");
        assertFalse(customer.isLoggedIn());
        // After activation isLoggedIn is still false; a social login with only a PlayerID makes
        // the user logged in and not anonymous.
        new PlayLinkUnityProxyAuthentication().loginJSONWithSocial("{\"PlayerID\":\"p1\"}", null);
        assertTrue(customer.isLoggedIn());
        assertFalse(customer.isAnonymous());
        PSCDPUser user = PSPlaylinkManager.getInstance().mModuleContentDeliveryPlatform.getCurrentUser();
        user.setUserAttributeList("teams", List.of("red", "blue"));
        assertEquals(List.of("red", "blue"), user.getUserAttributes().get("teams"));

        customer.setBirthDate(1_000_000L);
        customer.setCreationTime(2_000L);
        customer.setLastPurchaseDate(3_000L);
        customer.setGender(1);
        customer.setCustomAppAttributeJSONDouble("gems", "2.5");
        customer.setCustomAppAttribute("since", 60L);
        customer.setCustomAppAttribute("team", "red");
        customer.setCustomAppAttribute("old", "x");
        customer.setLtv12m(12);
        customer.setLtv18m(18);
        customer.setLtvRetarget(5);
        customer.setLPBalance(1.5);
        customer.setMainCurrencyBalance(200);
        customer.setMyVIPTier(3);
        customer.setLevel(7);
        customer.setLastPurchaseAmount(4.99, "USD");
        customer.setTotalPurchaseAmount(20, "EUR");
        customer.setTotalPurchaseCount(4);
        customer.setPSSupportCode("SUP-1");
        customer.setPSHostEmail("host@example.com");
        customer.setAppVersion("2.1");
        customer.setAppSegmentationLabel("whale");
        customer.setMobilePhoneNumber("+44", "7700900123", "opted_in");

        assertEquals("1000000", customer.getBirthDateJSON());
        assertEquals("2000", customer.getCreationTimeJSON());
        assertEquals("3000", customer.getLastPurchaseDateJSON());
        // Gender 1 maps to PSGender.FEMALE, and getGenderInt gives 1 back.
        assertEquals(PSGender.FEMALE, customer.getGender());
        assertEquals(1, customer.getGenderInt());
        // The JSON double setter parses the text "2.5" into the number 2.5.
        assertEquals(2.5, customer.getCustomAppAttribute("gems"));
        // A long passed to setCustomAppAttribute is read back as a Date counted in seconds: 60
        // becomes new Date(60000).
        assertEquals(new Date(60_000), customer.getCustomAppAttribute("since"));
        assertEquals("red", customer.getCustomAppAttribute("team"));
        customer.removeCustomAppAttribute("old");
        assertNull(customer.getCustomAppAttribute("old"));
        // JSON getters render numbers as text. Main currency balance 200 comes back as "200.0" and
        // total purchase amount 20 as "20.0", while ltv, tier, level and count values keep their
        // integer form.
        assertEquals("12 18 5 1.5 200.0 3 7 4.99 20.0 4", String.join(" ", customer.getLtv12mJSON(), customer.getLtv18mJSON(),
                customer.getLtvRetargetJSON(), customer.getLPBalanceJSON(), customer.getMainCurrencyBalanceJSON(), customer.getMyVIPTierJSON(),
                customer.getLevelJSON(), customer.getLastPurchaseAmountJSON(), customer.getTotalPurchaseAmountJSON(), customer.getTotalPurchaseCountJSON()));
        // The currency type is EUR, taken from the later total purchase amount call rather than
        // USD from the last purchase; the phone number joins country code and number.
        assertEquals("EUR SUP-1 host@example.com 2.1 whale +447700900123", String.join(" ", customer.getCurrencyType(), customer.getPSSupportCode(),
                customer.getPSHostEmail(), customer.getAppVersion(), customer.getAppSegmentationLabel(), customer.getMobilePhoneNumber()));

        customer.rateApp(4);
        // Takes the last event in the MParticle instance's events list, which should be the
        // rating.
        MPEvent rated = (MPEvent) MParticle.getInstance().events.get(MParticle.getInstance().events.size() - 1);
        assertEquals("rate_app", rated.getEventName());
        assertEquals("4", rated.getCustomAttributes().get("rating"));
        customer.globalEmailUnsubscribe(true);
        // With the Marketing feature on, global unsubscribe sets marketing_email_unsubscribe on
        // the Braze user.
        assertEquals(true, braze.get("marketing_email_unsubscribe"));
    }

    @Test
    public void withoutAUserGettersAnswerNullAndWithoutMarketingBrazeHearsNothing() {
        Map<String, Object> braze = activate("{\"Marketing\":false}");
        // Logs out so no current user remains, and the getters below answer null even after the
        // setters run.
        new PlayLinkUnityProxyAuthentication().logoutJSON(null);

        customer.setLevel(3);
        customer.setCreationTime(5L);
        customer.setGender(0);
        assertNull(customer.getLevel());
        assertNull(customer.getCustomerGuestId());
        assertNull(customer.getPlayerNetworkId());
        // JSON getters give the text "null", and gender falls back to UNKNOWN's ordinal.
        assertEquals("null", customer.getCreationTimeJSON());
        assertEquals("null", customer.getLPBalanceJSON());
        assertEquals(PSGender.UNKNOWN.ordinal(), customer.getGenderInt());
        assertFalse(customer.isLoggedIn());
        assertFalse(customer.isAnonymous());

        customer.globalEmailUnsubscribe(true);
        // With Marketing off, Braze receives no attribute.
        assertTrue(braze.isEmpty());
    }
}
