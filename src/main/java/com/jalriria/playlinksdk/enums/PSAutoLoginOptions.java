/*
 * Auto-login choices: the last known user or a new user.
 */
package com.jalriria.playlinksdk.enums;

public enum PSAutoLoginOptions {
    LastKnown,
    NewUser
}
