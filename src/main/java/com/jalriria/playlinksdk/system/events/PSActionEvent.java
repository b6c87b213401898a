package com.jalriria.playlinksdk.system.events;

import java.util.Date;

/**
 * A user's action that a third-party service acts on, such as a marketing e-mail unsubscribe.
 */
public class PSActionEvent extends PSEvent {
    public PSActionEvent(String name, Date date) {
        super(name, date);
    }
}
