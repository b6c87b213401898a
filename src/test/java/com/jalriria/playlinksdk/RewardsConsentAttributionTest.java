/*
 * Tests rewards reporting, user consent and attribution after activation with NewUser auto-login.
 * setUp waits for the content delivery platform module and clears the logged events, so each test
 * counts only its own. biActions waits until the exact number of BI posts has arrived, checks that
 * each belongs to one domain, and returns their actions sorted, because arrival order varies.
 * tearDown clears the Adjust attribution, which is held in a static default instance.
 */
package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.jalriria.mykonami.override.MyKonamiActivity;
import com.jalriria.playlinksdk.api.PSDomainUserConsentListener;
import com.jalriria.playlinksdk.system.domain_logic.attribution.PSDomainLogicAttribution;
import com.jalriria.playlinksdk.system.domain_logic.rewards.PSDomainLogicRewards;
import com.jalriria.playlinksdk.system.domain_logic.user_consent.PSDomainLogicUserConsent;
import com.jalriria.stubs.server.PlayLinkStubServer;
import com.mparticle.BaseEvent;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RewardsConsentAttributionTest {

    /**
     * Consent listener answers are appended in call order, so the assertions can compare them as
     * exact lists.
     */
    private final List<String> answers = new ArrayList<>();
    private PSPlaylinkManager manager;
    private Activity activity;

    @Before
    public void setUp() {
        manager = PlayLinkTestSupport.startApp();
        activity = Robolectric.buildActivity(MyKonamiActivity.class).setup().get();
        PlayLinkUnityProxyActivator.activateFromUnity("{\"appKey\":\"key\",\"appSecret\":\"secret\",\"autoLoginType\":\"NewUser\"}", null, null, null, null);
        PlayLinkTestSupport.idleUntil(() -> manager.mModuleContentDeliveryPlatform.isInitialized());
        MParticle.getInstance().events.clear();
    }

    @After
    public void tearDown() {
        // The attribution lives in a static instance. Clearing it lets a test that expects no
        // attribution, such as the empty network id check, start from none.
        Adjust.setAttribution(null);
    }

    /** The sorted BI actions, once all expected posts (of the one domain) have arrived. */
    private List<String> biActions(String domain, int expected) throws Exception {
        PlayLinkStubServer server = PlayLinkTestSupport.server;
        // Fails if the count is not exactly reached within five seconds.
        assertTrue(PlayLinkTestSupport.idleUntil(() -> server.bodies("bi/").size() == expected));
        List<String> actions = new ArrayList<>();
        for (String body : server.bodies("bi/")) {
            JSONObject json = new JSONObject(body);
            assertEquals(domain, json.getString("domain"));
            actions.add(json.getString("action"));
        }
        actions.sort(null);
        return actions;
    }

    @Test
    public void rewardsReportsReachTheCdpUserAndBi() throws Exception {
        PSDomainLogicRewards rewards = PlayLinkSDK.rewards();
        // Only the portal view and the purchase log analytics events. All six calls reach BI,
        // including the four loyalty reports.
        rewards.portalView();
        rewards.purchase("partner", 120, 380, "r-1");
        rewards.reportLoyalityPointsReceived(50);
        rewards.reportLoyalityPointsSpending(20);
        rewards.reportLoyalityPointsStartBalance(400);
        rewards.hitLoyalityLock();

        List<BaseEvent> events = MParticle.getInstance().events;
        assertEquals(List.of("ps_rewards_portal_view", "ps_reward_purchase_complete"), events.stream().map(BaseEvent::getEventName).toList());
        // The integer arguments appear as strings, for example 120 becomes "120". The balance 380
        // also becomes the customer's LP balance, 380.0.
        assertEquals(Map.of("partner_name", "partner", "lp_cost", "120", "lp_balance", "380", "reward_id", "r-1"), ((MPEvent) events.get(1)).getCustomAttributes());
        assertEquals(Double.valueOf(380), PlayLinkSDK.customer().getLPBalance());
        Map<String, Object> attributes = manager.mModuleContentDeliveryPlatform.getCurrentUser().getUserAttributes();
        // The portal view and the purchase each leave a user attribute on the current user of the
        // content delivery platform module.
        assertTrue(attributes.containsKey("ps_rewards_viewer") && attributes.containsKey("ps_reward_purchaser"));
        assertEquals(List.of("hit_loyalty_lock", "lp_balance_start", "lp_in", "lp_out", "rewards_portal_view", "rewards_purchase_complete"), biActions("rewards", 6));
    }

    /**
     * Registers a listener that records each callback as "activated", "reset" or "given" followed
     * by its boolean, then returns the consent domain.
     */
    private PSDomainLogicUserConsent consent() {
        PSDomainLogicUserConsent consent = PlayLinkSDK.userConsent();
        consent.setListener(new PSDomainUserConsentListener() {
            public void isActivated(boolean activated) { answers.add("activated " + activated); }
            public void isConsentReseted(boolean reseted) { answers.add("reset " + reseted); }
            public void isConsentGiven(boolean given) { answers.add("given " + given); }
        });
        return consent;
    }

    @Test
    public void consentIsShownGivenAndResetThroughTheListener() throws Exception {
        PSDomainLogicUserConsent consent = consent();
        // Consent is false before the form is shown, true after showUserConsent, and false again
        // after reset. These are the three values asserted below.
        consent.activate(activity);
        boolean before = consent.isConsentGiven();
        consent.showUserConsent(false);
        boolean after = consent.isConsentGiven();
        consent.resetUserConsent();

        // The listener reports the consent as given, and the BI log records consent_form_shown.
        assertEquals(List.of("activated true", "given true", "reset true"), answers);
        assertTrue(!before && after && !consent.isConsentGiven());
        assertEquals(List.of("consent_activated", "consent_form_shown", "consent_reset"), biActions("userConsent", 3));
    }

    @Test
    public void consentResetBeforeActivationOrShownWithoutActivityFails() throws Exception {
        PSDomainLogicUserConsent consent = consent();
        // A reset before activation answers false but still posts consent_reset. activate(null)
        // still reports activated true. Showing the form afterwards gives no listener answer and
        // posts consent_form_error.
        consent.resetUserConsent();
        consent.activate(null);
        consent.showUserConsent(true);

        assertEquals(List.of("reset false", "activated true"), answers);
        assertEquals(List.of("consent_activated", "consent_form_error", "consent_reset"), biActions("userConsent", 3));
    }

    @Test
    public void attributionAnswersFromTheCdpModule() {
        PSDomainLogicAttribution attribution = PlayLinkSDK.attribution();
        // With no attribution set, the network id is the empty string.
        assertEquals("", attribution.attributionNetworkID());
        Adjust.setAttribution("Organic");

        assertEquals("Organic", attribution.attributionNetworkID());
        // The device identifier is the adid of the Adjust default instance.
        assertEquals(Adjust.getDefaultInstance().getAdid(), attribution.attributionDeviceIdentifier());
    }
}
