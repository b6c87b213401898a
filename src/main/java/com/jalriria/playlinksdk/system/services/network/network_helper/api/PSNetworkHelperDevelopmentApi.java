package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.development.DevelopmentModel;

import m.a0.f_2;
import m.a0.s;
import m.d;

public interface PSNetworkHelperDevelopmentApi {
    /**
     * This is the only API here that takes an int id rather than a String.
     */
    @f_2("posts/{id}")
    d<DevelopmentModel> getPostData(@s("id") int id);
}
