package com.jalriria.playlinksdk.system.domain_logic.package_managment;

import android.content.Context;

import com.jalriria.playlinksdk.system.services.network.PSNetworkService;

/**
 * Package management domain: holds the context and the network service its version checks use.
 */
public class PSDomainLogicPackageManagementImpl {

    public final Context mContext;
    public final PSNetworkService mNetworkService;

    public PSDomainLogicPackageManagementImpl(Context context, PSNetworkService networkService) {
        mContext = context;
        mNetworkService = networkService;
    }
}
