/*
 * Holder for the event bus, the user service and the BI service. They are set only in the
 * constructor and exposed as public final fields; no method of this class uses them.
 */
package com.jalriria.playlinksdk.system.domain_logic.advertisement;

import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;

/**
 * Advertisement domain: holds the services the ad features report through.
 */
public class PSDomainLogicAdvertisementImpl {

    public final PSServiceEventBus mEventBus;
    public final PSServiceUser mServiceUser;
    public final PSServiceBi mServiceBi;

    public PSDomainLogicAdvertisementImpl(PSServiceEventBus eventBus, PSServiceUser serviceUser, PSServiceBi serviceBi) {
        mEventBus = eventBus;
        mServiceUser = serviceUser;
        mServiceBi = serviceBi;
    }
}
