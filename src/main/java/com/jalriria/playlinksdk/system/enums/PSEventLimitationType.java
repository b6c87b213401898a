package com.jalriria.playlinksdk.system.enums;

/**
 * How often the event bus lets an event through: always, once a session, once a day, once a day
 * per parameter, or once per install.
 */
public enum PSEventLimitationType {
    NONE,
    SESSION,
    DAY,
    DAY_PER_PARAM,
    ONCE_PER_INSTALL
}
