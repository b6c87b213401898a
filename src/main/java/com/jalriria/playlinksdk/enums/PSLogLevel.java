/*
 * Log levels from Verbose up to Assert, with None last.
 */
package com.jalriria.playlinksdk.enums;

public enum PSLogLevel {
    Verbose,
    Debug,
    Info,
    Warning,
    Error,
    Assert,
    None
}
