package com.jalriria.playlinksdk.system.services.network;

import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelper;

public interface PSNetworkService {
    /**
     * The helper that serves the given domain.
     */
    PSNetworkHelper getNetworkServiceClient(PSNetworkDomain domain);
}
