/*
 * An event that also carries a screen name, fixed at construction and separate from the event's
 * own name.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;

public class PSNavigationEvent extends PSEvent {
    public final String mScreenName;

    public PSNavigationEvent(String name, Date date, String screenName) {
        super(name, date);
        mScreenName = screenName;
    }

    public String getScreenName() {
        return mScreenName;
    }
}
