// Stand-in for the mParticle SDK's push receiver, not the real library.
package com.mparticle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class MPReceiver extends BroadcastReceiver {
    public static final List<Intent> received = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        received.add(intent);
    }
}
