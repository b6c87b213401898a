// Stand-in for the Unity engine's UnityPlayer, not the real library.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /** Whoever plays Unity's part receives the messages sent to game objects. */
    public interface MessageHandler {
        void onMessage(String gameObject, String method, String message);
    }

    public static Activity currentActivity;
    /** No handler: messages are dropped. */
    public static MessageHandler messageHandler;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        MessageHandler handler = messageHandler;
        if (handler != null) {
            handler.onMessage(gameObject, method, message);
        }
    }
}
