package com.jalriria.playlinksdk.system.services.event_bus;

import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.services.PSService;

public interface PSServiceEventBus extends PSService {

    void register(Class<? extends PSEvent> eventClass, Handler handler);

    /**
     * Same as the four-argument form with PSEventLimitationType.NONE.
     */
    void publishEvent(String name, String param, PSEvent event);

    /**
     * Delivers the event to every handler registered for its class, unless its limitation says
     * it was already published for this name (and param) in the limited period.
     */
    void publishEvent(String name, String param, PSEvent event, PSEventLimitationType limitation);

    void setDelegate(PSEventBusServiceDelegate delegate);

    interface Handler {
        void handle(PSEvent event);
    }
}
