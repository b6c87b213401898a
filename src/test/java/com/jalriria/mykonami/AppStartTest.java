/*
 * Checks app start-up under Robolectric. The application object is the app's own class, and the
 * SDK manager comes up with every public field set. Building the game activity registers it as the
 * static instance and as UnityPlayer's current activity, and it answers device queries.
 */
package com.jalriria.mykonami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jalriria.mykonami.override.MyKonamiActivity;
import com.jalriria.mykonami.override.MyKonamiApplication;
import com.jalriria.playlinksdk.PSPlaylinkManager;
import com.jalriria.playlinksdk.PlayLinkTestSupport;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void providerBuildsTheSdkAndTheGameActivityAnswers() throws Exception {
        assertEquals(MyKonamiApplication.class, PlayLinkTestSupport.context().getClass());
        PSPlaylinkManager manager = PlayLinkTestSupport.startApp();
        // getFields returns every public field of the manager, so any field left null fails here,
        // with its name as the message.
        for (Field field : PSPlaylinkManager.class.getFields()) {
            assertNotNull(field.getName(), field.get(manager));
        }

        MyKonamiActivity activity = Robolectric.buildActivity(MyKonamiActivity.class).setup().get();
        assertSame(activity, MyKonamiActivity.activityInstance);
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(Build.VERSION.RELEASE, activity.getAndroidReleaseVersion());
        // With neither name set the answer is "No Carrier"; once the SIM operator name is set it
        // is used, and a network operator name set later takes precedence over it.
        assertEquals("No Carrier", activity.getCarrierName());
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperatorName("SimCo");
        assertEquals("SimCo", activity.getCarrierName());
        shadowOf(telephony).setNetworkOperatorName("NetCo");
        assertEquals("NetCo", activity.getCarrierName());
        assertFalse(activity.getAdvertisingID().isEmpty());
    }
}
