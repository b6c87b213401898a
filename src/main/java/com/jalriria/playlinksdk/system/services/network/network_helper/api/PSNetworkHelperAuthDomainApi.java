package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;

import m.a0.f_2;
import m.a0.i_2;
import m.a0.o;
import m.d;

public interface PSNetworkHelperAuthDomainApi {
    /**
     * Only validation returns a parsed model. Logout returns Void, so it reports only the outcome.
     */
    @f_2("api/authentication/v2")
    d<PSAuthDataModel> validateClientJwt(@i_2("Authorization") String token);

    @o("api/authentication/logout")
    d<Void> logoutClientJwt(@i_2("Authorization") String token);
}
