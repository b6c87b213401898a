/*
 * Exercises the JSON login, merge, modify and logout calls of PlayLinkUnityProxyAuthentication
 * against the stub server after a NewUser activation. A single Callback object serves all four
 * callback interfaces and appends each answer to got. An event bus handler appends the logged-in
 * flag of every PSUserStateEvent to states. Answers arrive asynchronously, so answer waits for the
 * entry at a given index before parsing it as JSON.
 */
package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jalriria.mykonami.override.MyKonamiActivity;
import com.jalriria.playlinksdk.system.events.PSUserStateEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    private final List<String> got = new ArrayList<>();
    private final List<Boolean> states = new ArrayList<>();
    private final PlayLinkUnityProxyAuthentication auth = new PlayLinkUnityProxyAuthentication();
    private final PlayLinkUnityProxyCustomer customer = new PlayLinkUnityProxyCustomer();
    /**
     * Login, merge and modify successes share onJSONSuccess(String); logout success takes no
     * argument and records "logged out" instead.
     */
    private final Callback callback = new Callback();

    private class Callback implements PlayLinkUnityProxyAuthentication.JSONLoginCallback, PlayLinkUnityProxyAuthentication.JSONLogoutCallback,
            PlayLinkUnityProxyAuthentication.JSONMergeCallback, PlayLinkUnityProxyAuthentication.JSONModifyCallback {
        public void onJSONSuccess(String credentials) { got.add(credentials); }
        public void onJSONSuccess() { got.add("logged out"); }
        public void onJSONFailure(String error) { got.add(error); }
    }

    @Before
    public void setUp() {
        PSPlaylinkManager manager = PlayLinkTestSupport.startApp();
        Robolectric.buildActivity(MyKonamiActivity.class).setup();
        PlayLinkUnityProxyActivator.activateFromUnity("{\"appKey\":\"key\",\"appSecret\":\"secret\",\"autoLoginType\":\"NewUser\"}", null, null, null, null);
        PlayLinkTestSupport.idleUntil(manager.mModuleContentDeliveryPlatform::isInitialized);
        // Registered only after activation has finished, so states holds just the events the tests
        // cause; the failed-login test relies on it staying empty.
        manager.mServiceEventBus.register(PSUserStateEvent.class, e -> states.add(((PSUserStateEvent) e).getIsUserLogged()));
    }

    private JSONObject answer(int index) throws Exception {
        // Waits until more than index answers exist; if the wait gives up, got stays short and get
        // throws.
        PlayLinkTestSupport.idleUntil(() -> got.size() > index);
        return new JSONObject(got.get(index));
    }

    @Test
    public void loginsMergeModifyAndLogoutGoThroughTheCdp() throws Exception {
        auth.loginJSONWithAnonymous("{}", callback);
        assertEquals(customer.getCustomerGuestId(), answer(0).getString("JalriRiaGuestID"));
        assertTrue(customer.isAnonymous());
        String account = customer.getPlayerNetworkId();

        auth.mergeJSON("{\"email\":\"ann@example.com\",\"PlayerID\":\"p7\"}", callback);
        assertEquals("ann@example.com", answer(1).getString("Email"));
        // Merging keeps the same player network id but ends the anonymous state.
        assertEquals(account, customer.getPlayerNetworkId());
        assertFalse(customer.isAnonymous());

        auth.modifyJSON("{\"Email\":\"bob@example.com\",\"PlayerID\":\"p7\"}", callback);
        assertEquals("bob@example.com", answer(2).getString("Email"));

        auth.logoutJSON(callback);
        // Read without waiting: the logout answer is already in got when logoutJSON returns.
        assertEquals("logged out", got.get(3));
        assertFalse(customer.isLoggedIn());

        auth.loginJSONWithSocial("{\"FacebookID\":\"fb1\",\"PlayerID\":\"p8\",\"userCreationDate\":100}", callback);
        assertEquals("p8", answer(4).getString("PlayerID"));
        assertEquals("fb1", answer(4).getString("FacebookID"));
        assertTrue(customer.isLoggedIn());
        // Five calls produce four user-state events, so one of the successful calls before the
        // logout published none; the only false comes from the logout.
        assertEquals(List.of(true, true, false, true), states);
        // Three of the calls reach the server's user/login endpoint, and the third carries the
        // social PlayerID as user_id.
        assertTrue(PlayLinkTestSupport.idleUntil(() -> PlayLinkTestSupport.server.bodies("user/login").size() == 3));
        assertTrue(PlayLinkTestSupport.server.bodies("user/login").get(2).contains("\"user_id\":\"p8\""));
    }

    @Test
    public void jwtLoginTakesTheServersIdentitiesAndAGarbledTokenFails() throws Exception {
        auth.loginJSONWithJWT("garbled", callback);
        // An unreadable token fails with code 401 and publishes no user-state event.
        assertEquals(401, answer(0).getInt("code"));

        // Only the middle segment carries data: unpadded base64url JSON whose sub and email claims
        // become PlayerID and Email in the answer.
        String jwt = "h." + Base64.getUrlEncoder().withoutPadding().encodeToString("{\"sub\":\"p9\",\"email\":\"jo@example.com\"}".getBytes(StandardCharsets.UTF_8)) + ".s";
        auth.loginJSONWithJWT(jwt, callback);
        assertEquals("p9", answer(1).getString("PlayerID"));
        assertEquals("jo@example.com", answer(1).getString("Email"));

        auth.logoutJSON(callback);
        assertTrue(PlayLinkTestSupport.idleUntil(() -> PlayLinkTestSupport.server.requests().stream()
                .anyMatch(r -> r.path().endsWith("authentication/logout") && ("Bearer " + jwt).equals(r.authorization()))));
        assertEquals(List.of(true, false), states);
    }

    @Test
    public void identitiesThatAreNotAJsonObjectAreRefusedAtTheCall() {
        // Identity text that is not a JSON object throws straight from the call instead of
        // reaching the callback.
        assertThrows(IllegalArgumentException.class, () -> auth.loginJSONWithSocial("{\"GoogleID\": oops", callback));
        assertThrows(IllegalArgumentException.class, () -> auth.modifyJSON("oops", callback));
        PlayLinkTestSupport.idleUntil(() -> true);
        assertTrue(got.isEmpty() && states.isEmpty());
        assertFalse(customer.isLoggedIn());
    }

    @Test
    public void aFailedCdpLoginOrMergeAnswersTheThirdPartyError() throws Exception {
        // The stub CDP refuses both an empty PlayerID and a blank FacebookID with HTTP 400.
        auth.loginJSONWithSocial("{\"PlayerID\":\"\"}", callback);
        auth.mergeJSON("{\"FacebookID\":\" \"}", callback);

        for (int i = 0; i < 2; i++) {
            JSONObject error = answer(i);
            assertEquals(-1001, error.getInt("code"));
            assertEquals(400, error.getJSONObject("thirdPartyError").getInt("httpCode"));
            // The inner error code names the identity that was refused: INVALID_Other3 for the
            // PlayerID login, INVALID_Facebook for the FacebookID merge.
            assertEquals(i == 0 ? "INVALID_Other3" : "INVALID_Facebook",
                    error.getJSONObject("thirdPartyError").getJSONArray("errors").getJSONObject(0).getString("code"));
        }
        assertTrue(states.isEmpty());
    }
}
