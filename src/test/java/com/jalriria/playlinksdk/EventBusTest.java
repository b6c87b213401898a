/*
 * Tests how PSServiceEventBusImpl delivers by event class and how it limits publishing per user.
 * The delegate answers the current value of user, so a test switches user by assigning it. publish
 * reports delivery by whether the handler's list grew. publishAll sends one event under each
 * limitation type with the same parameter, always in the order NONE, SESSION, DAY, DAY_PER_PARAM,
 * ONCE_PER_INSTALL.
 */
package com.jalriria.playlinksdk;

import static com.jalriria.playlinksdk.system.enums.PSEventLimitationType.*;
import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBusImpl;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreOnDisk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    static class Probe extends PSEvent {
        Probe(String name) {
            super(name, new Date());
        }
    }

    private final List<String> delivered = new ArrayList<>();
    private PSPlaylinkManager manager;
    private PSServiceEventBusImpl bus;
    private String user = "u1";

    @Before
    public void setUp() {
        manager = PlayLinkTestSupport.startApp();
        bus = manager.mServiceEventBus;
        bus.setDelegate(() -> user);
        bus.register(Probe.class, event -> delivered.add(event.getName()));
    }

    /** Publishes name/param under the limitation; tells whether it was delivered. */
    private boolean publish(String name, String param, PSEventLimitationType limitation) {
        int before = delivered.size();
        bus.publishEvent(name, param, new Probe(name), limitation);
        return delivered.size() > before;
    }

    private List<Boolean> publishAll(String param) {
        return List.of(publish("n", param, NONE), publish("s", param, SESSION), publish("d", param, DAY),
                publish("p", param, DAY_PER_PARAM), publish("i", param, ONCE_PER_INSTALL));
    }

    @Test
    public void everyHandlerOfTheEventsClassReceivesItAndNoOther() {
        List<String> general = new ArrayList<>();
        bus.register(Probe.class, event -> delivered.add("second " + event.getName()));
        bus.register(PSEvent.class, event -> general.add(event.getName()));

        bus.publishEvent("probe", null, new Probe("probe"));
        bus.publishEvent("plain", null, new PSEvent("plain", new Date()));

        // Delivery follows the exact class: both Probe handlers fire in registration order, and
        // the PSEvent handler hears only the plain PSEvent.
        assertEquals(List.of("probe", "second probe"), delivered);
        assertEquals(List.of("plain"), general);
    }

    @Test
    public void withinADayEachLimitLetsItsEventThroughOncePerUserAndParameter() {
        assertEquals(List.of(true, true, true, true, true), publishAll("a"));
        // Repeating with the same parameter lets only NONE through; with a new parameter,
        // DAY_PER_PARAM passes again.
        assertEquals(List.of(true, false, false, false, false), publishAll("a"));
        assertEquals(List.of(true, false, false, true, false), publishAll("b"));

        user = "u2";
        // A new user lifts every limit except ONCE_PER_INSTALL, which stays spent for the install.
        assertEquals(List.of(true, true, true, true, false), publishAll("a"));
    }

    @Test
    public void aNewSessionAndANewDayLiftOnlyTheirOwnLimits() {
        publishAll("a");

        // Clearing the in-memory store acts as a new session: NONE and SESSION pass again, while
        // the day and install limits hold.
        manager.mServicePersistence.getInMemoryKeyValueStore().clearData();
        assertEquals(List.of(true, true, false, false, false), publishAll("a"));

        SharedPreferences prefs = ((PSKeyValueStoreOnDisk) manager.mServicePersistence.getOnDiskKeyValueStore()).mSharedPreferences;
        SharedPreferences.Editor editor = prefs.edit();
        // Moves every long stored on disk back by one day (86,400,000 ms) so the recorded times
        // fall on the previous day.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof Long) {
                editor.putLong(entry.getKey(), (Long) entry.getValue() - 24 * 60 * 60 * 1000L);
            }
        }
        editor.commit();
        // After the shift, DAY and DAY_PER_PARAM pass again, while SESSION, already used in this
        // session, and ONCE_PER_INSTALL do not.
        assertEquals(List.of(true, false, true, true, false), publishAll("a"));
    }
}
