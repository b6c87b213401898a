package com.jalriria.playlinksdk.enums;

/**
 * MALE must stay first and FEMALE second: PlayLinkUnityProxyCustomer maps them by ordinal.
 */
public enum PSGender {
    MALE,
    FEMALE,
    UNKNOWN
}
