/*
 * Retrofit endpoint that checks an app version against the package-management service. It builds
 * the path as platform, bundleId, version, and parses the reply as
 * PSPackageManagementVersionCheckModel.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.Call;

public interface PSNetworkHelperPackageManagementApi {
    /**
     * Each value is URL-encoded as one path segment. A version such as "1.2.3" stays intact, while
     * a "/" inside bundleId becomes "%2F" and does not add a level.
     */
    @GET("apk/versions/{platform}/{bundleId}/{versionNumber}")
    Call<PSPackageManagementVersionCheckModel> getApkVersion(@Path("platform") String platform,
                                                          @Path("bundleId") String bundleId,
                                                          @Path("versionNumber") String version);
}
