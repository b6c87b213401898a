package com.jalriria.playlinksdk.system.events;

import java.util.Date;

/**
 * Updates the current customer's profile: its attributes become user attributes and its tag a
 * user tag.
 */
public class PSCustomerEvent extends PSEvent {
    public String mTag;

    public PSCustomerEvent(String name, Date date) {
        super(name, date);
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
