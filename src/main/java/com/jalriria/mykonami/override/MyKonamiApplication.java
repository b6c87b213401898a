/*
 * Application subclass whose only added work is installing MultiDex right after the base context
 * is attached, before onCreate.
 */
package com.jalriria.mykonami.override;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class MyKonamiApplication extends Application {

    protected static final String TAG = "MyKonamiApplication";

    @Override
    protected void attachBaseContext(Context ctx) {
        super.attachBaseContext(ctx);
        MultiDex.install(this);
    }

}
