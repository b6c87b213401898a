package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import j.h0;

import m.a0.a;
import m.a0.o;
import m.d;

public interface PSNetworkHelperUserServiceApi {
    /**
     * All six calls return Void. PSNetworkHelperUserServiceImpl picks one by its type string.
     */
    @o("user/campaign")
    d<Void> sendCampaignEvent(@a h0 body);

    @o("user/custom")
    d<Void> sendCustomEvent(@a h0 body);

    @o("user/spend")
    d<Void> sendDailySpendEvent(@a h0 body);

    @o("user/level")
    d<Void> sendGameLevelEvent(@a h0 body);

    @o("user/login")
    d<Void> sendLoginEvent(@a h0 body);

    @o("user/purchase")
    d<Void> sendPurchaseEvent(@a h0 body);
}
