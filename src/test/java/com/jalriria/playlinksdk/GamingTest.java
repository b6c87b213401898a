/*
 * Checks that the gaming calls made through the Unity proxy reach the analytics event log, the
 * recorded screens, the customer level, and the server's BI and user endpoints. The test starts
 * the app, builds the activity and activates with NewUser auto-login. It then waits for the
 * content delivery platform module to initialize, so the module is ready before any gaming call.
 * The session id and Unity version are set before the first gaming call because every BI body is
 * later checked for both.
 */
package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalriria.mykonami.override.MyKonamiActivity;
import com.jalriria.stubs.server.PlayLinkStubServer;
import com.mparticle.BaseEvent;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GamingTest {

    @Test
    public void everyGamingCallReachesTheCdpBiAndUserService() throws Exception {
        PSPlaylinkManager manager = PlayLinkTestSupport.startApp();
        Robolectric.buildActivity(MyKonamiActivity.class).setup();
        PlayLinkUnityProxyActivator.activateFromUnity("{\"appKey\":\"key\",\"appSecret\":\"secret\",\"autoLoginType\":\"NewUser\"}", null, null, null, null);
        PlayLinkTestSupport.idleUntil(() -> manager.mModuleContentDeliveryPlatform.isInitialized());
        MParticle mParticle = MParticle.getInstance();
        // Clearing after initialization drops events logged during startup and activation, which
        // would otherwise shift the exact name list compared below.
        mParticle.events.clear();

        PlayLinkUnityProxyGaming gaming = new PlayLinkUnityProxyGaming();
        // These must be set before any gaming call, because the loop at the end requires every BI
        // body to carry both values.
        gaming.setGameSessionId("session-7");
        gaming.setPlaylinkUnityVersion("2.1.0");
        gaming.startup("lobby");
        gaming.firstScreenLoad();
        gaming.firstScreenLoad("title");
        gaming.finishedGuide();
        gaming.levelUp(5);
        gaming.collectDailyBonus(10, null);
        gaming.collectDailyBonusJSON(20, "3");
        gaming.collectTimeReward(5, null);
        gaming.collectTimeRewardJSON(6, "2");
        gaming.play("slots", "Spin");
        gaming.won("slots", 2.0);
        gaming.wonJSON("poker", "3.5");
        gaming.noBalance("slots", "Spin");
        gaming.milestoneComplete("a", "b");
        gaming.milestoneCompleteJSON("a", "c", "1", "3");
        gaming.logEvent("tap", new HashMap<>(Map.of("k", "v")));
        gaming.logEventJSON("swipe", "{\"k\":\"w\"}");
        gaming.logEvent("s_reserved", null);
        gaming.logEventFull("buy", new HashMap<>(Map.of("k", "x")));
        gaming.logEventFullJSON("gift", "{\"flow\":\"shop\"}");
        gaming.logEventFull("s_reserved", new HashMap<>());

        List<String> names = mParticle.events.stream().map(BaseEvent::getEventName).toList();
        // The comparison is exact in both names and order. Twenty events come from the calls. Some
        // calls add a follow-up such as "level5" or a "first_" event. Startup, both
        // firstScreenLoad calls and both s_reserved calls log nothing. Custom names gain the
        // "app_" prefix.
        assertEquals(List.of("finish_guide", "level_up", "level5", "collect_daily_bonus", "first_collect_daily_bonus",
                "collect_daily_bonus", "collect_time_reward", "first_collect_time_reward", "played_game", "playing_user",
                "won_game", "won_game", "no_balance", "first_no_balance", "milestone_a_b", "milestone_a_c",
                "app_tap", "app_swipe", "app_buy", "app_gift"), names);
        assertEquals("v", ((MPEvent) mParticle.events.get(names.indexOf("app_tap"))).getCustomAttributes().get("k"));
        // Only startup records a screen; neither firstScreenLoad call adds one.
        assertEquals(List.of("lobby"), mParticle.screens);
        assertEquals(Long.valueOf(5), PlayLinkSDK.customer().getLevel());

        PlayLinkStubServer server = PlayLinkTestSupport.server;
        // The posts arrive asynchronously, so this waits up to five seconds for exactly 11 BI and
        // 3 user bodies. The 3 user bodies are one level post and the two custom posts checked
        // next.
        assertTrue(PlayLinkTestSupport.idleUntil(() -> server.bodies("bi/").size() == 11 && server.bodies("user/").size() == 3));
        assertEquals("5", new JSONObject(server.bodies("user/level").get(0)).getString("level"));
        assertEquals(2, server.bodies("user/custom").size());
        // Every one of the 11 BI bodies must echo the session id and Unity version set at the
        // start.
        for (String body : server.bodies("bi/")) {
            JSONObject json = new JSONObject(body);
            assertEquals("session-7", json.getString("game_session_id"));
            assertEquals("2.1.0", json.getString("unity_version"));
        }
    }
}
