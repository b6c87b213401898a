package com.jalriria.playlinksdk.system.events;

import java.util.Date;

/**
 * Published when the user logs in or out.
 */
public class PSUserStateEvent extends PSEvent {
    public final boolean mIsUserLogged;

    public PSUserStateEvent(boolean isUserLogged) {
        super("user_state", new Date());
        mIsUserLogged = isUserLogged;
    }

    public boolean getIsUserLogged() {
        return mIsUserLogged;
    }
}
