/*
 * The version and Android context every service of the SDK reports.
 */
package com.jalriria.playlinksdk.system.services;

import android.content.Context;

public interface PSService {
    String getVersion();

    Context getContext();
}
