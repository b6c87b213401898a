package com.jalriria.playlinksdk.system.domain_logic.lifecycle_monitor;

import android.content.Context;

import com.jalriria.playlinksdk.PSPlaylinkManager;

/**
 * Lifecycle domain: holds the context and the manager whose components it serves.
 */
public class PSDomainLogicLifecycleMonitorImpl {

    public final Context mContext;
    public final PSPlaylinkManager mPlaylinkManager;

    public PSDomainLogicLifecycleMonitorImpl(Context context, PSPlaylinkManager playlinkManager) {
        mContext = context;
        mPlaylinkManager = playlinkManager;
    }
}
