/*
 * Records install details and announces a new install. setInstallationInformation writes the date
 * to the on-disk key-value store and publishes a new_install event, and getInstallDate reads that
 * date back. INSTALL_DATE_KEY names both the stored entry and the event attribute.
 */
package com.jalriria.playlinksdk.system.domain_logic.app_information;

import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;

/**
 * What the game tells about its installation at activation.
 */
public class PSDomainLogicAppInformationImpl {

    public static final String INSTALL_DATE_KEY = "install_date";
    public static final String EVENT_NAME_NEW_INSTALL = "new_install";

    public final PSServicePersistence mServicePersistence;
    public final PSServiceEventBus mEventBus;

    public PSDomainLogicAppInformationImpl(PSServicePersistence servicePersistence, PSServiceEventBus eventBus) {
        mServicePersistence = servicePersistence;
        mEventBus = eventBus;
    }

    /**
     * Keeps the install date and, for a new install, publishes the new-install event once.
     */
    public void setInstallationInformation(boolean isNewInstall, Date installDate) {
        // A null date leaves any earlier stored date in place.
        if (installDate != null) {
            mServicePersistence.getOnDiskKeyValueStore().setObjectForKey(INSTALL_DATE_KEY, installDate);
        }
        if (isNewInstall) {
            // The event is stamped with the current time; the install date goes in only as an
            // attribute.
            PSInfoEvent event = new PSInfoEvent(EVENT_NAME_NEW_INSTALL, new Date());
            if (installDate != null) {
                event.addAttribute(INSTALL_DATE_KEY, DateUtilities.convertToBiTimeStamp(installDate));
            }
            // ONCE_PER_INSTALL is passed to the event bus, which handles repeats of this event,
            // for example repeated calls with isNewInstall true.
            mEventBus.publishEvent(EVENT_NAME_NEW_INSTALL, null, event, PSEventLimitationType.ONCE_PER_INSTALL);
        }
    }

    public Date getInstallDate() {
        // Returns null when no date was ever stored. The cast relies on this key holding only the
        // Date written above.
        return (Date) mServicePersistence.getOnDiskKeyValueStore().objectForKey(INSTALL_DATE_KEY);
    }
}
