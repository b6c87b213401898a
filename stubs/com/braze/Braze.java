// Stand-in for the Braze SDK's entry point, not the real library: one user per process.
package com.braze;

import android.content.Context;

public class Braze {
    private static final Braze instance = new Braze();
    private final BrazeUser currentUser = new BrazeUser();

    public static Braze getInstance(Context context) {
        return instance;
    }

    public BrazeUser getCurrentUser() {
        return currentUser;
    }
}
