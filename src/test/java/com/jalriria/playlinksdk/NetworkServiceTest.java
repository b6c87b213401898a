/*
 * Checks that PSNetworkService gives each domain one reusable client, that each domain's call
 * reaches the server, and that the session cookie from the first exchange is stored and sent on
 * later requests. The listener helper turns every success or failure into a string in got, and
 * await waits until enough strings exist. The second test checks how often a failing redeemAd call
 * is attempted before it gives up.
 */
package com.jalriria.playlinksdk;

import static com.jalriria.playlinksdk.PlayLinkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalriria.mykonami.R;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.stubs.server.PlayLinkStubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {

    private final List<String> got = new ArrayList<>();
    private PSPlaylinkManager manager;
    private PSNetworkService network;

    @Before
    public void setUp() {
        manager = PlayLinkTestSupport.startApp();
        network = manager.mServiceNetwork;
    }

    /**
     * The helper is generic so that one helper fits each call's listener type. On failure it
     * records the second argument, which in the retry test reads "Bad Request 400".
     */
    private <A, B, C> PSNetworkCallbackListener<A, B, C> listener(String name) {
        return new PSNetworkCallbackListener<>() {
            @Override
            public void onSuccess(A first, B second, C third) {
                got.add(name + " ok");
            }

            @Override
            public void onFailure(A first, B second, C third) {
                got.add(name + " failed " + second);
            }
        };
    }

    /**
     * Fails the test if fewer than count answers arrive within five seconds; more answers than
     * count are allowed.
     */
    private void await(int count) {
        assertTrue(idleUntil(() -> got.size() >= count));
    }

    @Test
    public void eachDomainGetsItsOwnHelperOnceWhoseCallsReachTheServerAndCarryItsStoredCookie() {
        PlayLinkStubServer server = PlayLinkTestSupport.server;
        assertSame(network.getNetworkServiceClient(PSNetworkDomain.Development), network.getNetworkServiceClient(PSNetworkDomain.Development));
        // The development call runs alone first, so its reply can set the cookie. The request
        // count taken afterwards marks where the six later requests begin.
        network.getNetworkServiceClient(PSNetworkDomain.Development).developmentCall(listener("development"));
        await(1);
        int first = server.requests().size();
        network.getNetworkServiceClient(PSNetworkDomain.PackageManagement).getVersion("com.jalriria.mykonami", "1.0", "android", listener("version"));
        network.getNetworkServiceClient(PSNetworkDomain.CrossPromo).getCrossPromoLink("android", listener("placements"));
        network.getNetworkServiceClient(PSNetworkDomain.RewardedAds).verifyAd("main_menu", listener("verify"));
        network.getNetworkServiceClient(PSNetworkDomain.Identity).identityByEmailNetworkCall("player@example.com", listener("identify"));
        network.getNetworkServiceClient(PSNetworkDomain.Coupon).validateCouponNetworkCall("SPRING-2024", listener("coupon"));
        network.getNetworkServiceClient(PSNetworkDomain.Payment).restorePurchases(listener("restore"));
        // The six calls overlap, so answers can arrive in any order; they are sorted before
        // comparing.
        await(7);
        assertEquals(List.of("coupon ok", "development ok", "identify ok", "placements ok", "restore ok", "verify ok", "version ok"), got.stream().sorted().toList());

        // A new cookie jar over the manager's persistence service reads back the cookies kept for
        // the server base URL. Exactly one is expected, PLSESSION.
        List<Cookie> kept = new PSNetworkCookieJar(manager.mServicePersistence).loadForRequest(HttpUrl.get(PlayLinkTestSupport.context().getString(R.string.playlink_server_base_url)));
        assertEquals(List.of("PLSESSION"), kept.stream().map(Cookie::name).toList());
        var later = server.requests().subList(first, server.requests().size());
        // One request per call: six calls after the development call produce exactly six requests,
        // with no extras.
        assertEquals(6, later.size());
        // The version request's path puts the platform first, then the package, then the version.
        assertTrue(later.stream().anyMatch(r -> r.path().equals("/apk/versions/android/com.jalriria.mykonami/1.0")));
        for (var request : later) {
            assertEquals("PLSESSION=" + kept.get(0).value(), request.cookie());
        }
    }

    @Test
    public void aFailedRewardedAdCallIsRetriedThreeTimesAndThenGivenUp() {
        // The server answers this event with 400. The listener gets one failure for the first
        // attempt and one for each of three retries, four in all.
        network.getNetworkServiceClient(PSNetworkDomain.RewardedAds).redeemAd("main_menu", "unknown-event", listener("redeem"));
        await(4);
        // This waits up to five more seconds to confirm that no fifth answer arrives, which shows
        // the retries stop after three.
        assertFalse(idleUntil(() -> got.size() > 4));
        assertEquals(4, got.stream().filter("redeem failed Bad Request 400"::equals).count());
        // The server saw four redeem requests, one for each failure answer.
        assertEquals(4, PlayLinkTestSupport.server.requests().stream().filter(r -> r.path().startsWith("/admon/redeem")).count());
    }
}
