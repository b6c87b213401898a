package com.jalriria.playlinksdk.system.domain_logic.attribution;

public interface PSDomainLogicAttribution {
    /**
     * The network the install is attributed to ("" when none).
     */
    String attributionNetworkID();

    /**
     * The attribution service's identifier of this device ("" when none).
     */
    String attributionDeviceIdentifier();
}
