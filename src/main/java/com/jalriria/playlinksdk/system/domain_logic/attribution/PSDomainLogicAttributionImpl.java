/*
 * Attribution domain that answers both queries by forwarding them to the CDP module given at
 * construction. It keeps no state of its own, so each answer is whatever the module reports at
 * call time.
 */
package com.jalriria.playlinksdk.system.domain_logic.attribution;

import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;

public class PSDomainLogicAttributionImpl implements PSDomainLogicAttribution {

    public final PSModuleContentDeliveryPlatform mModuleContentDeliveryPlatform;

    public PSDomainLogicAttributionImpl(PSModuleContentDeliveryPlatform moduleContentDeliveryPlatform) {
        mModuleContentDeliveryPlatform = moduleContentDeliveryPlatform;
    }

    @Override
    public String attributionNetworkID() {
        return mModuleContentDeliveryPlatform.attributionNetworkID();
    }

    @Override
    public String attributionDeviceIdentifier() {
        return mModuleContentDeliveryPlatform.attributionDeviceIdentifier();
    }
}
