/*
 * Lists the network domains. Each carries a fixed int in the public value field, numbered 0 to 10
 * in declaration order.
 */
package com.jalriria.playlinksdk.system.enums;

public enum PSNetworkDomain {

    Development(0),

    Identity(1),

    Coupon(2),

    Authentication(3),

    BI(4),

    RewardedAds(5),

    Payment(6),

    PackageManagement(7),

    UserService(8),

    CrossPromo(9),

    MparticleDNS(10),

    ;

    public final int value;

    private PSNetworkDomain(int value) {
        this.value = value;
    }

}
