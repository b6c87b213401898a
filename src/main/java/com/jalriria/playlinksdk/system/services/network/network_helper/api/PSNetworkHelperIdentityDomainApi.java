package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.identity.IdentityTokenModel;

import m.a0.g_2;
import m.a0.i_2;
import m.a0.o;
import m.a0.p;
import m.a0.s;
import m.a0.t;
import m.d;

public interface PSNetworkHelperIdentityDomainApi {
    /**
     * Both email calls share one path. Only validation adds otp_code and application_id and
     * returns an IdentityTokenModel.
     */
    @o("identity/user/{email}")
    d<Void> setIdentityEmail(@s("email") String emailAddress);

    @p("identity/user/{email}")
    d<IdentityTokenModel> setValidateEmail(@s("email") String emailAddress, @t("otp_code") String otpCode, @t("application_id") String appId);

    /**
     * Returns Void, so only success or failure is reported.
     */
    @g_2("identity/user/checkToken")
    d<Void> validateIdentityJwt(@i_2("Authorization") String jwt);
}
