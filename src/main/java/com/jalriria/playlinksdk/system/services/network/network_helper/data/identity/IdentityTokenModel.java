package com.jalriria.playlinksdk.system.services.network.network_helper.data.identity;

import com.google.gson.v.a;
import com.google.gson.v.c;

/**
 * Has no constructor, so token stays null until it is assigned.
 */
public class IdentityTokenModel {
    @a
    @c("token")
    public String token;
}
