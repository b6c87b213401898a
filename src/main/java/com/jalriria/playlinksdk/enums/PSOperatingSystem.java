/*
 * Operating system choice: detect automatically or name one of two platforms.
 */
package com.jalriria.playlinksdk.enums;

public enum PSOperatingSystem {
    AutoDetect,
    Android,
    FireOS
}
