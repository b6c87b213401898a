/*
 * publishEvent checks the limitation and copies the handler list under the object's lock, then
 * calls the handlers outside it, so a handler may publish or register without deadlock and a
 * registration made during delivery affects only later events. Handlers run on the publishing
 * thread in registration order. A limit is enforced by storing the time an event first passes: in
 * memory for session limits, on disk for the others.
 */
package com.jalriria.playlinksdk.system.services.event_bus;

import android.content.Context;

import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Delivers events to the handlers registered for their class. Limited events are let through
 * once per session (kept in memory), per day, per day and parameter, or per install (dates kept on
 * disk); session and day limits count per user, by the delegate's storage user id.
 */
public class PSServiceEventBusImpl implements PSServiceEventBus {

    private static final String KEY_PREFIX = "PSEventBus.";

    public final Context mContext;
    public final PSServicePersistence mServicePersistence;
    /**
     * Keyed by the exact runtime class, so a handler registered for PSEvent does not receive
     * subclass events.
     */
    public final HashMap<Class<? extends PSEvent>, List<Handler>> mHandlers = new HashMap<>();
    public PSEventBusServiceDelegate mDelegate;

    public PSServiceEventBusImpl(Context context, PSServicePersistence servicePersistence) {
        mContext = context;
        mServicePersistence = servicePersistence;
    }

    @Override
    public synchronized void register(Class<? extends PSEvent> eventClass, Handler handler) {
        // A handler registered twice is called twice per event.
        mHandlers.computeIfAbsent(eventClass, k -> new ArrayList<>()).add(handler);
    }

    @Override
    public void publishEvent(String name, String param, PSEvent event) {
        publishEvent(name, param, event, PSEventLimitationType.NONE);
    }

    @Override
    public void publishEvent(String name, String param, PSEvent event, PSEventLimitationType limitation) {
        List<Handler> handlers;
        synchronized (this) {
            // A blocked event reaches no handler; the check also records the pass, so an event
            // counts against its limit even when no handler is registered.
            if (!passesLimitation(name, param, limitation)) {
                return;
            }
            // The copy lets handlers run without the lock and keeps the loop safe from concurrent
            // register calls.
            handlers = new ArrayList<>(mHandlers.getOrDefault(event.getClass(), new ArrayList<>()));
        }
        for (Handler handler : handlers) {
            handler.handle(event);
        }
    }

    /**
     * Records the publication and tells whether the limitation lets it through.
     */
    private boolean passesLimitation(String name, String param, PSEventLimitationType limitation) {
        // For user u1 and name login a daily limit uses PSEventBus.u1.login.day; events published
        // before a delegate is set have no user part and so share keys across users.
        String userKey = KEY_PREFIX + getStorageUserID() + "." + name;
        switch (limitation) {
            case SESSION:
                return markOnce(mServicePersistence.getInMemoryKeyValueStore(), userKey + ".session", false);
            case DAY:
                return markOnce(mServicePersistence.getOnDiskKeyValueStore(), userKey + ".day", true);
            case DAY_PER_PARAM:
                // param is appended as is, so a null param gives a key ending in .day.null.
                return markOnce(mServicePersistence.getOnDiskKeyValueStore(), userKey + ".day." + param, true);
            case ONCE_PER_INSTALL:
                // This key leaves out the user id, so the event passes once per install across all
                // users.
                return markOnce(mServicePersistence.getOnDiskKeyValueStore(), KEY_PREFIX + name + ".install", false);
            default:
                return true;
        }
    }

    /**
     * Returns false when a date is already stored and either the limit is not daily or that date
     * is today; otherwise stores now and returns true. Example: stored 23:50 yesterday, now 00:10,
     * the day of year differs, so it passes and 00:10 is stored.
     */
    private boolean markOnce(PSKeyValueStore store, String key, boolean perDay) {
        Object last = store.objectForKey(key);
        Date now = new Date();
        // A value under the key that is not a Date counts as no earlier mark and is replaced.
        if (last instanceof Date && (!perDay || isSameDay((Date) last, now))) {
            return false;
        }
        store.setObjectForKey(key, now);
        return true;
    }

    private static boolean isSameDay(Date first, Date second) {
        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTime(first);
        Calendar secondCalendar = Calendar.getInstance();
        secondCalendar.setTime(second);
        // Days are compared in the device's default time zone, so a daily limit resets at local
        // midnight; comparing the year too keeps the same day of year in different years apart.
        return firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR) && firstCalendar.get(Calendar.DAY_OF_YEAR) == secondCalendar.get(Calendar.DAY_OF_YEAR);
    }

    private String getStorageUserID() {
        // Read on every publish, so a change of delegate or user applies to the next event.
        return mDelegate != null ? mDelegate.getStorageUserID() : "";
    }

    @Override
    public void setDelegate(PSEventBusServiceDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public String getVersion() {
        return "1.2.0.1088";
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
