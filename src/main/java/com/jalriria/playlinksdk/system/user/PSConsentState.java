package com.jalriria.playlinksdk.system.user;

/**
 * A user's consent state as the CDP keeps it.
 */
public class PSConsentState {
}
