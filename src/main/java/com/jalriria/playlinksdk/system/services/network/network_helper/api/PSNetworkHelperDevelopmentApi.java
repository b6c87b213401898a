/*
 * Retrofit endpoint that GETs one post by its numeric id, placed in the path, and parses it as
 * DevelopmentModel.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.development.DevelopmentModel;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.Call;

public interface PSNetworkHelperDevelopmentApi {
    @GET("posts/{id}")
    Call<DevelopmentModel> getPostData(@Path("id") int id);
}
