/*
 * Environment choice: detect automatically, or force development or production.
 */
package com.jalriria.playlinksdk.enums;

public enum PSEnvironment {
    AutoDetect,
    Development,
    Production
}
