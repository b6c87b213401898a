package com.jalriria.playlinksdk.system.domain_logic.my_vip;

import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;

/**
 * VIP domain: holds the event bus its features publish on.
 */
public class PSDomainLogicMyVIPImpl {

    public final PSServiceEventBus mEventBus;

    public PSDomainLogicMyVIPImpl(PSServiceEventBus eventBus) {
        mEventBus = eventBus;
    }
}
