/*
 * Opens the demo activity with view intents and checks which links reach the deep-link listener
 * passed to activateFromUnity. Each delivered argument is JSON holding the link's decoded query
 * parameters, plus the full decoded link under URL.
 */
package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.jalriria.mykonami.override.PlayLinkDemoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void linksOpeningTheDemoActivityReachTheGameAndTeakLinksDoNot() throws Exception {
        PlayLinkTestSupport.startApp();
        List<String> received = new ArrayList<>();
        PlayLinkUnityProxyActivator.activateFromUnity("{\"appKey\":\"key\",\"appSecret\":\"secret\"}", null, null, null,
                arguments -> received.add(arguments));

        ActivityController<PlayLinkDemoActivity> controller = Robolectric.buildActivity(PlayLinkDemoActivity.class, view("mykonami://open?level=3&mode=fast%20play")).setup();
        PlayLinkTestSupport.idleUntil(() -> received.size() == 1);
        // newIntent on the same controller delivers a second link; the link's own URL parameter
        // does not replace the full link under URL.
        controller.newIntent(view("mykonami://open?bonus=1&URL=elsewhere"));
        PlayLinkTestSupport.idleUntil(() -> received.size() == 2);
        // The teak12345 scheme link and the https link are not passed on, so the count is still
        // two after the main looper drains.
        controller.newIntent(view("teak12345://open?bonus=2"));
        controller.newIntent(view("https://game.jckpt.me/open?bonus=3"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, received.size());
        // %20 is decoded to a space both in the URL value and in mode.
        assertEquals("mykonami://open?level=3&mode=fast play", new JSONObject(received.get(0)).getString("URL"));
        assertEquals("fast play", new JSONObject(received.get(0)).getString("mode"));
        assertEquals("3", new JSONObject(received.get(0)).getString("level"));
        assertEquals("mykonami://open?bonus=1&URL=elsewhere", new JSONObject(received.get(1)).getString("URL"));
        assertEquals("1", new JSONObject(received.get(1)).getString("bonus"));
        // The same activity stays the registered instance after the new intents.
        assertTrue(PlayLinkDemoActivity.activityInstance == controller.get());
    }
}
