package com.jalriria.playlinksdk;

import com.google.firebase.messaging.FirebaseMessaging;

public class PlayLinkUnityProxyFirebaseMessagingHelper {

    public interface ActivationCallback {
        void OnSuccess(String message);

        void OnFailure(Exception e);
    }

    /**
     * Asynchronous: the token or the error arrives on the callback later, once. A failed task
     * reaches OnFailure through the failure listener; a cancelled one through getResult, which
     * throws.
     */
    public void retrieveToken(final ActivationCallback activationCallback) {
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        // A failed task is reported once, by the failure listener below.
                        if (task.getException() != null) {
                            return;
                        }
                        try {
                            String token = task.getResult();
                            activationCallback.OnSuccess(token);
                        } catch (Exception e) {
                            activationCallback.OnFailure(e);
                        }
                    })
                    .addOnFailureListener(e -> activationCallback.OnFailure(e));
        } catch (Exception e) {
            // Only errors thrown while starting the request land here, such as Firebase not being
            // initialized. They reach OnFailure too.
            e.printStackTrace();
            activationCallback.OnFailure(e);
        }
    }

}
