/*
 * Sends purchase steps through PlayLinkUnityProxyECommerce after activation. It then checks the
 * resulting MParticle commerce events, screen views, customer purchase data and stub server posts.
 * setUp empties the recorded event list, so each test sees only its own events.
 */
package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalriria.mykonami.override.MyKonamiActivity;
import com.jalriria.stubs.server.PlayLinkStubServer;
import com.mparticle.BaseEvent;
import com.mparticle.MParticle;
import com.mparticle.commerce.CommerceEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ECommerceTest {

    private final PlayLinkUnityProxyECommerce eCommerce = new PlayLinkUnityProxyECommerce();
    /**
     * The MParticle instance's recorded event list; tests read it after the calls return.
     */
    private List<BaseEvent> events;

    @Before
    public void setUp() {
        PSPlaylinkManager manager = PlayLinkTestSupport.startApp();
        Robolectric.buildActivity(MyKonamiActivity.class).setup();
        PlayLinkUnityProxyActivator.activateFromUnity("{\"appKey\":\"key\",\"appSecret\":\"secret\",\"autoLoginType\":\"NewUser\"}", null, null, null, null);
        PlayLinkTestSupport.idleUntil(() -> manager.mModuleContentDeliveryPlatform.isInitialized());
        events = MParticle.getInstance().events;
        events.clear();
    }

    @Test
    public void purchaseStepsBecomeCommerceEventsBiAndUserServiceData() {
        eCommerce.attempt("sku-1", "Gold", "T1", 4.99);
        eCommerce.cancel("sku-1", "Gold", "T1", 4.99);
        eCommerce.purchaseFail("sku-1", "Gold", "T1", 4.99);
        eCommerce.complete("sku-1", "Gold", "EUR", 4.99, 2L, 9.98);
        eCommerce.completeJSON("{\"key_sku\":\"sku-2\",\"key_bundle\":\"Silver\",\"key_currency_type\":\"USD\",\"key_amount\":1.5,"
                + "\"key_transactionID\":\"T9\",\"key_total_count\":3}");
        eCommerce.storeView("shop");

        // Six calls yield three commerce events: one detail event before the two purchases, with
        // the store view recorded as a screen.
        assertEquals(List.of("detail", "purchase", "purchase"), events.stream().map(BaseEvent::getEventName).toList());
        CommerceEvent json = (CommerceEvent) events.get(2);
        assertEquals("USD", json.getCurrency());
        assertEquals("T9", json.getTransactionAttributes().getId());
        // complete takes no transaction id, so only the JSON purchase carries one.
        assertNull(((CommerceEvent) events.get(1)).getTransactionAttributes().getId());
        assertEquals(List.of("shop"), MParticle.getInstance().screens);
        // The JSON purchase comes last, so it sets the customer's currency and total count.
        assertEquals("USD", PlayLinkSDK.customer().getCurrencyType());
        assertEquals(Long.valueOf(3), PlayLinkSDK.customer().getTotalPurchaseCount());

        PlayLinkStubServer server = PlayLinkTestSupport.server;
        // Waits for six posts to bi/ and two to user/purchase, matching the two completed
        // purchases.
        assertTrue(PlayLinkTestSupport.idleUntil(() -> server.bodies("bi/").size() == 6 && server.bodies("user/purchase").size() == 2));
    }

    @Test
    public void completeJsonMissingARequiredKeyOrMalformedSendsNothing() {
        // Missing currency type, missing amount, then truncated JSON: each is dropped with no
        // event and no last purchase amount.
        eCommerce.completeJSON("{\"key_sku\":\"sku-1\",\"key_bundle\":\"Gold\",\"key_amount\":1}");
        eCommerce.completeJSON("{\"key_sku\":\"sku-1\",\"key_bundle\":\"Gold\",\"key_currency_type\":\"USD\"}");
        eCommerce.completeJSON("{\"key_sku\":");

        assertTrue(events.isEmpty());
        assertNull(PlayLinkSDK.customer().getLastPurchaseAmount());
    }
}
