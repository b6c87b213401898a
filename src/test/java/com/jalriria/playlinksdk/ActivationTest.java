/*
 * Drives SDK activation through PlayLinkUnityProxyActivator and PlayLinkSDK under Robolectric and
 * collects every result in one list. setUp starts the app, builds the game activity and routes
 * UnityPlayer messages into that list as "object.method:message". tearDown removes the handler and
 * the Adjust attribution so they do not leak into later tests. The tests cover activation from
 * Unity, missing and empty credentials, activation with no state listener, and native activation
 * whose results are held until the Unity binding is marked initialized.
 */
package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.jalriria.mykonami.override.MyKonamiActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    /**
     * Shared by the Unity message handler and every listener, so assertions see messages and
     * callback results in arrival order.
     */
    private final List<String> received = new ArrayList<>();
    private PSPlaylinkManager manager;

    @Before
    public void setUp() {
        manager = PlayLinkTestSupport.startApp();
        Robolectric.buildActivity(MyKonamiActivity.class).setup();
        UnityPlayer.messageHandler = (gameObject, method, message) -> received.add(gameObject + "." + method + ":" + message);
    }

    @After
    public void tearDown() {
        UnityPlayer.messageHandler = null;
        Adjust.setAttribution(null);
    }

    /**
     * Records "success" on success and the raw error string on failure, so a test can tell them
     * apart by content.
     */
    private PlayLinkUnityProxy.ActivationStateListener activationListener() {
        return new PlayLinkUnityProxy.ActivationStateListener() {
            @Override
            public void onSuccess() {
                received.add("success");
            }

            @Override
            public void onFailure(String error) {
                received.add(error);
            }
        };
    }

    @Test
    public void activationFromUnityReachesTheListenersAndRecordsTheUnityVersion() {
        Adjust.setAttribution("Organic");
        PlayLinkUnityProxyActivator.activateFromUnity("{\"appKey\":\"key\",\"appSecret\":\"secret\",\"autoLoginType\":\"NewUser\"}",
                activationListener(),
                new PlayLinkUnityProxy.InstallationListener() {
                    @Override
                    public int isNewInstall() {
                        return -1;
                    }

                    @Override
                    public long newInstallDate() {
                        // Returns 90 seconds; the install date asserted below is 90000 ms, so the
                        // value is scaled by 1000 on its way in.
                        return 90;
                    }
                },
                new PlayLinkUnityProxy.AttributionListener() {
                    @Override
                    public void onSuccess(String result) {
                        received.add(result);
                    }

                    @Override
                    public void onFailure(String error) {
                        received.add(error);
                    }
                },
                null);

        assertTrue(received.contains("success"));
        // The attribution listener receives JSON built from the Adjust attribution set above, with
        // "Organic" as the network.
        assertTrue(received.contains("{\"key\":\"160\",\"parameters\":{\"network\":\"Organic\"}}"));
        assertEquals("1.2.0", manager.mServiceBi.mUnityVersion);
        assertEquals(90000L, manager.mDomainLogicAppInformation.getInstallDate().getTime());
        assertTrue(manager.mModuleContentDeliveryPlatform.isInitialized());
    }

    @Test
    public void missingCredentialsFailWith2001AndEmptyOnesWith2002() throws Exception {
        PlayLinkUnityProxyActivator.activateFromUnity("{\"appSecret\":\"secret\"}", activationListener(), null, null, null);
        PlayLinkUnityProxyActivator.activateFromUnity("{\"appKey\":\"\",\"appSecret\":\"secret\"}", activationListener(), null, null, null);

        // Each failure reaches only the state listener, so exactly two entries arrive: code 2001
        // for the missing appKey, then 2002 for the empty one.
        assertEquals(2, received.size());
        assertEquals(2001, new JSONObject(received.get(0)).getInt("code"));
        assertEquals(2002, new JSONObject(received.get(1)).getInt("code"));
    }

    @Test
    public void activationWithoutAStateListenerCompletes() {
        PlayLinkSDK.activateWithOptionsAndStateListener(NativeConverters.Converters.decodePSActivationOptions("{\"appKey\":\"key\",\"appSecret\":\"secret\"}"), null, null, null);
        // Passes null for the state listener and every other listener; initialization must still
        // finish.
        assertTrue(PlayLinkTestSupport.idleUntil(manager.mModuleContentDeliveryPlatform::isInitialized));
    }

    @Test
    public void nativeActivationResultsWaitForTheUnityBinding() throws Exception {
        // Clears the private static flag by reflection so the activator behaves as if the Unity
        // binding had not started.
        Field initialized = PlayLinkUnityProxyActivator.class.getDeclaredField("sUnityBindingInitialized");
        initialized.setAccessible(true);
        initialized.set(null, false);

        PlayLinkUnityProxyActivator.activateFromNative();
        PlayLinkTestSupport.idleUntil(() -> manager.mModuleContentDeliveryPlatform.isInitialized());
        // Activation has finished, yet nothing reached Unity, because native results wait for the
        // binding.
        assertTrue(received.isEmpty());

        // Releasing the stored events sends one OnActivationSuccess message to the PlayLinkManager
        // object, with an empty message.
        PlayLinkUnityProxyActivator.triggerStoredActivationEvents();
        PlayLinkTestSupport.idleUntil(() -> !received.isEmpty());
        assertEquals(List.of("PlayLinkManager.OnActivationSuccess:"), received);
        assertNotNull(manager.mServiceBi.mUnityVersion);
    }
}
