package com.jalriria.playlinksdk.system.services.network.network_helper.data.development;

import com.google.gson.v.a;
import com.google.gson.v.c;

/**
 * Has no constructor or accessors, so its fields are read and written directly.
 */
public class DevelopmentModel {
    @a
    @c("body")
    public String body;
    @a
    @c("id")
    public String id;
    @a
    @c("title")
    public String title;
    /**
     * The field is spelled userID while its annotation carries userId. The two spellings differ.
     */
    @a
    @c("userId")
    public String userID;
}
