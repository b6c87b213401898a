package com.jalriria.playlinksdk.system.events;

import java.util.Date;

/**
 * An analytics event for the CDP.
 */
public class PSInfoEvent extends PSEvent {
    public PSInfoEvent(String name, Date date) {
        super(name, date);
    }

    /**
     * Info events are always uploaded.
     */
    public boolean shouldUploadEvent() {
        return true;
    }
}
