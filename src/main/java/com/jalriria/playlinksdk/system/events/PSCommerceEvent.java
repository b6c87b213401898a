/*
 * Adds nothing to PSEvent; being its own class lets handlers register for it separately, since the
 * bus matches handlers by class.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;

public class PSCommerceEvent extends PSEvent {
    public PSCommerceEvent(String name, Date date) {
        super(name, date);
    }
}
