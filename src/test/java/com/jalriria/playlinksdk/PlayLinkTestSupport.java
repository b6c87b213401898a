package com.jalriria.playlinksdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.jalriria.stubs.server.PlayLinkStubServer;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does (the application is up; the init provider builds the SDK) with
 * the stand-in server running, and lets the main looper run until something has happened.
 */
public final class PlayLinkTestSupport {

    public static PlayLinkStubServer server;

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static PSPlaylinkManager startApp() {
        Context context = context();
        server = PlayLinkStubServer.start(context.getString(context.getResources().getIdentifier("playlink_server_base_url", "string", context.getPackageName())));
        server.reset();
        Robolectric.setupContentProvider(PSPlaylinkInitProvider.class, "com.jalriria.mykonami.PSPlaylinkInitProvider");
        return PSPlaylinkManager.getInstance();
    }

    /**
     * Runs the main looper until the condition holds (network replies arrive on it), for up to
     * five seconds.
     */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
