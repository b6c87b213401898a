/*
 * Identity kinds; the authentication logic keys its maps by them and sends their names.
 */
package com.jalriria.playlinksdk.enums;

public enum PSUserIdentityType {
    Email,
    FacebookID,
    GoogleID,
    PhoneNumber,
    PlayerID,
    AppleID,
    PSUserIdentityTypeJalriria,
    JalriRiaGuestID
}
