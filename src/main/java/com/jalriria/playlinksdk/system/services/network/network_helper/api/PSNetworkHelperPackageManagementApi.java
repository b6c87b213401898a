package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

import m.a0.f_2;
import m.a0.s;
import m.d;

public interface PSNetworkHelperPackageManagementApi {
    /**
     * The Java parameter version is bound under the name versionNumber, so renaming either side
     * alone breaks the binding.
     */
    @f_2("apk/versions/{platform}/{bundleId}/{versionNumber}")
    d<PSPackageManagementVersionCheckModel> getApkVersion(@s("platform") String platform,
                                                          @s("bundleId") String bundleId,
                                                          @s("versionNumber") String version);
}
