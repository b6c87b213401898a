/*
 * Feature flags, one for marketing and one for events.
 */
package com.jalriria.playlinksdk.enums;

public enum PSFeatureFlags {
    Marketing,
    Events
}
