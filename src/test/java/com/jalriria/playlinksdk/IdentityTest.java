/*
 * Exercises the identity proxy's email flow against the server: identify by email, validate with
 * the one-time code the server issued, then validate the session. It also checks the error answers
 * the server returns when it refuses a request. The single Callback writes every result into got,
 * and answer(index) waits on the main looper until that entry exists. setUp activates the SDK and
 * waits for the content delivery platform module before any identity call is made.
 */
package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;

import com.jalriria.mykonami.override.MyKonamiActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    private final List<String> got = new ArrayList<>();
    private final PlayLinkUnityProxyIdentity identity = new PlayLinkUnityProxyIdentity();
    private final Callback callback = new Callback();

    /**
     * One object serves all three callback interfaces. Both success overloads prefix "ok ", so
     * results read as "ok true" or "ok <token>", while failures are stored unchanged.
     */
    private class Callback implements PlayLinkUnityProxyIdentity.IdentifyByEmailBooleanCallback, PlayLinkUnityProxyIdentity.ValidateEmailStringCallback,
            PlayLinkUnityProxyIdentity.ValidateIdentityStringCallback {
        public void OnSuccess(Boolean result) { got.add("ok " + result); }
        public void OnSuccess(String result) { got.add("ok " + result); }
        public void OnFailure(String result) { got.add(result); }
    }

    @Before
    public void setUp() {
        PSPlaylinkManager manager = PlayLinkTestSupport.startApp();
        Robolectric.buildActivity(MyKonamiActivity.class).setup();
        PlayLinkUnityProxyActivator.activateFromUnity("{\"appKey\":\"key\",\"appSecret\":\"secret\"}", null, null, null, null);
        PlayLinkTestSupport.idleUntil(manager.mModuleContentDeliveryPlatform::isInitialized);
    }

    /**
     * Replies are delivered on the main looper, so this idles it until the answer at that index
     * exists. If no answer arrives within five seconds, got.get throws IndexOutOfBoundsException.
     */
    private String answer(int index) {
        PlayLinkTestSupport.idleUntil(() -> got.size() > index);
        return got.get(index);
    }

    @Test
    public void anIdentifiedEmailIsValidatedWithItsCodeAndItsTokenChecked() {
        identity.identifyByEmail("ann@example.com", callback);
        assertEquals("ok true", answer(0));

        identity.validateEmail("ann@example.com", PlayLinkTestSupport.server.oneTimeCode("ann@example.com"), "mykonami", callback);
        // substring(3) strips "ok " and keeps the returned token; for example, "ok abc" becomes
        // "abc".
        String token = answer(1).substring(3);

        identity.validateIdentity(callback);
        assertEquals("ok 200", answer(2));
        // The last request the server recorded must be the validateIdentity call, and it must
        // carry the token from validateEmail as a bearer token.
        assertEquals("Bearer " + token, PlayLinkTestSupport.server.requests().get(PlayLinkTestSupport.server.requests().size() - 1).authorization());
    }

    @Test
    public void serverRefusalsAnswerTheEncodedIdentityError() throws Exception {
        // Nothing has been validated yet, so the server refuses with 401. Each failure string is
        // JSON with a numeric code field.
        identity.validateIdentity(callback);
        assertEquals(401, new JSONObject(answer(0)).getInt("code"));

        identity.identifyByEmail("not-an-email", callback);
        assertEquals(400, new JSONObject(answer(1)).getInt("code"));

        identity.identifyByEmail("bo@example.com", callback);
        // Waiting here only orders the calls, so that validateEmail follows a finished identify;
        // the answer itself is not checked.
        answer(2);
        identity.validateEmail("bo@example.com", "wrong", "mykonami", callback);
        assertEquals(401, new JSONObject(answer(3)).getInt("code"));
    }
}
