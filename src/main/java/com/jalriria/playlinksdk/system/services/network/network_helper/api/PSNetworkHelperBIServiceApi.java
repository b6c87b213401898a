package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import j.h0;

import m.a0.a;
import m.a0.o;
import m.d;

public interface PSNetworkHelperBIServiceApi {
    /**
     * Returns Void, so callers learn only the outcome, never response data.
     */
    @o("bi/api/PlaylinkClientBI/Client")
    d<Void> sendDataToBi(@a h0 body);
}
