/*
 * Lists the services the SDK supports, of which CDP is the only one.
 */
package com.jalriria.playlinksdk.system.enums;

public enum PSSupportedServices {
    CDP
}
